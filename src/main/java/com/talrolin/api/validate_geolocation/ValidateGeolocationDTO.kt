/*
 * Builds the JSON request body for one validation call: Gson serializes the given arguments next
 * to fixed service and method names, so every instance targets the same remote method and only the
 * three argument strings vary.
 */
package com.talrolin.api.validate_geolocation

import com.google.gson.annotations.SerializedName

data class ValidateGeolocationDTO(
        @SerializedName("arguments")
        val arguments: Arguments
) {

    @SerializedName("serviceName")
    val serviceName: String = SERVICE_NAME

    @SerializedName("methodName")
    val methodName: String = METHOD_NAME

    companion object {
        private const val SERVICE_NAME = "geocomplyservice"
        private const val METHOD_NAME = "ValidateGeolocation"
    }

    data class Arguments(
            @SerializedName("geoComplyResponse")
            val geoComplyResponse: String,
            @SerializedName("IDMDLanguage")
            val IDMDLanguage: String,
            @SerializedName("country")
            val country: String
    )
}
