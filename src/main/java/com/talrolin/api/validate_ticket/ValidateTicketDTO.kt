/*
 * Describes one request entry for the broker: a barcode inside arguments, plus fixed method and
 * service names.
 */
package com.talrolin.api.validate_ticket

import com.google.gson.annotations.SerializedName

data class ValidateTicketDTO(
    @SerializedName("arguments")
    val arguments: Arguments
) {
    /**
     * Set in the class body rather than the constructor, yet Gson still serializes it with the
     * other fields.
     */
    @SerializedName("methodName")
    val methodName: String = "ValidateTicket"

    @SerializedName("serviceName")
    val serviceName: String = "geocomplyservice"

    data class Arguments(
        @SerializedName("barcodeContent")
        val barcodeContent: String
    )
}
