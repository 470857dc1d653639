/*
 * Gson model for a geolocation validation reply. Its result says whether the location is valid and
 * carries an error code and message, the seconds until the next check, and troubleshooter entries.
 * Each entry has a message, a retry flag and two links. Every field is nullable, so a missing JSON
 * key reads as null.
 */
package com.talrolin

import com.google.gson.annotations.SerializedName

data class ValidateGeolocation(

    @SerializedName("result") val result: Result?

) {

    data class Result(

        @SerializedName("IsValid") val isValid: Boolean?,

        @SerializedName("ErrorCode") val ErrorCode: Int?,

        @SerializedName("ErrorMessage") val errorMessage: String?,

        @SerializedName("NextGeolocationInSeconds") val nextGeolocationInSeconds: Int?,

        @SerializedName("Troubleshooter") val troubleshooter: List<Troubleshooter>?

    ) {
        data class Troubleshooter(
            @SerializedName("Message") val message: String?,

            @SerializedName("CanRetry") val canRetry: Boolean?,

            @SerializedName("HelpLink") val HelpLink: String?,

            @SerializedName("OptInLink") val OptInLink: String?
        )
    }
}
