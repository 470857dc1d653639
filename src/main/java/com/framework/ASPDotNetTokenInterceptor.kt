/*
 * Adds the stored ASP.NET session ID to each outgoing OkHttp request as a Cookie header.
 */
package com.framework

import okhttp3.Interceptor
import okhttp3.Response

class ASPDotNetTokenInterceptor(internal var preference: CPreference) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val aspDotNetSessionID = preference.getAspDotNetSessionID()
        // Empty means no session: the request is rebuilt unchanged and sent without a Cookie.
        if (aspDotNetSessionID.isEmpty()) {
            return chain.proceed(chain.request().newBuilder().build())
        } else {
            Logger.d("COOKIES", "COOKIES SET: ASP.NET_SessionId")
            return chain.proceed(chain.request().newBuilder().addHeader("Cookie", "ASP.NET_SessionId=$aspDotNetSessionID").build())
        }
    }
}
