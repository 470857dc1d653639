/*
 * Retrofit posts the request list as one JSON body to CallBroker.ashx and expects a list of
 * results back.
 */
package com.talrolin.api.validate_geolocation

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface ValidateGeolocationService {

    @POST("CallBroker.ashx")
    fun validate(@Body data: List<ValidateGeolocationDTO>): Single<List<ValidateGeolocationResponseDTO>>
}
