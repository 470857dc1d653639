/*
 * Retrofit endpoint for the Android update JSON, requested with a no-cache header.
 */
package com.talrolin.api.update_info

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers

interface UpdateInfoService {

    @Headers("Cache-Control: no-cache")
    @GET("media/static/mobile/updates_android.json")
    fun info(): Single<UpdateInfoResponseDTO>
}
