/*
 * Holds one decoded broker reply, whose nested result reports whether the ticket is valid and its
 * user id.
 */
package com.talrolin.api.validate_ticket

import com.google.gson.annotations.SerializedName

data class ValidateTicketResponseDTO(
    @SerializedName("exceptionType")
    val exceptionType: Any,
    @SerializedName("message")
    val message: Any,
    @SerializedName("result")
    val result: Result,
    @SerializedName("token")
    val token: String,
    @SerializedName("version")
    val version: String
) {
    data class Result(
        @SerializedName("IsValid")
        val isValid: Boolean,
        @SerializedName("UserId")
        val userId: String
    )
}
