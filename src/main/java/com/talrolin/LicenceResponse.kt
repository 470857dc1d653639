/*
 * Gson model for a licence reply: result holds the licence string and its lifetime in
 * milliseconds, and both are nullable.
 */
package com.talrolin

import com.google.gson.annotations.SerializedName

data class LicenceResponse (
    @SerializedName("result") val result : Result?
) {
    data class Result (
        @SerializedName("License")
        val licence : String?,
        @SerializedName("ExpiresInMilliseconds")
        val expiresInMilliseconds: Long?
    )
}
