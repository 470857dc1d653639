/*
 * Retrofit endpoint returning the release list as UpdaterDTO, requested with a no-cache header.
 */
package com.talrolin.api.updater

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Headers

interface UpdaterService {

    @Headers("Cache-Control: no-cache")
    @GET("media/static/mobile/updates.json")
    fun getUpdateInfo(): Single<UpdaterDTO>
}
