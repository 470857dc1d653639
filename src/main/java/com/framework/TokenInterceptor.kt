/*
 * Adds an Authorization header carrying the stored token to each request while the preference
 * reports a login, and sends requests unchanged otherwise.
 */
package com.framework

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.Response

class TokenInterceptor(internal var preference: CPreference) : Interceptor {

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        if (!preference.isLoggedIn) return chain.proceed(chain.request().newBuilder().build())

        return chain.proceed(
            chain.request().newBuilder()
                .header("Authorization", "Token " + preference.getToken())
                .build()
        )
    }

}
