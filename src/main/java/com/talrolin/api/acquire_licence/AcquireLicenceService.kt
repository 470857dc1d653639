/*
 * Retrofit endpoint that POSTs the DTO list as the body to CallBroker.ashx and emits one response
 * list.
 */
package com.talrolin.api.acquire_licence

import io.reactivex.Single

import retrofit2.http.Body
import retrofit2.http.POST

interface AcquireLicenceService {
    @POST("CallBroker.ashx")
    fun acquire(@Body data: List<AcquireLicenceDTO>) : Single<List<AcquireLicenceResponseDTO>>
}
