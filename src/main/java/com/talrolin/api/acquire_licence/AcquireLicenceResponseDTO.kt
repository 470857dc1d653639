package com.talrolin.api.acquire_licence

import com.google.gson.annotations.SerializedName

/**
 * expiresInMilliseconds is the absolute expiry (epoch milliseconds) once mapped by
 * mapAcquireLicenseResponse.
 */
data class AcquireLicenceResponseDTO(
    @SerializedName("License") val license: String,
    @SerializedName("ExpiresInMilliseconds") val expiresInMilliseconds: Long,
    @SerializedName("ErrorMessage") val errorMessage: String?
)
