/*
 * Retrofit interface that posts the user name and password as a form to api-token-auth/ and emits
 * the parsed DTOLogin.
 */
package com.talrolin.ui.login

import com.talrolin.ui.login.dto.DTOLogin

import io.reactivex.Flowable

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface LoginService {

    @FormUrlEncoded
    @POST("api-token-auth/")
    fun login(@Field("username") username: String,@Field("password") password: String): Flowable<DTOLogin>

}
