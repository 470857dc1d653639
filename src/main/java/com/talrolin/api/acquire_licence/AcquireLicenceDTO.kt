package com.talrolin.api.acquire_licence

import com.google.gson.annotations.SerializedName

/**
 * Licence request for CallBroker.ashx; like ValidateGeolocationDTO it names the service and method.
 */
class AcquireLicenceDTO {

    @SerializedName("serviceName")
    val serviceName: String = SERVICE_NAME

    @SerializedName("methodName")
    val methodName: String = METHOD_NAME

    companion object {
        private const val SERVICE_NAME = "geocomplyservice"
        private const val METHOD_NAME = "GetLicense"
    }
}
