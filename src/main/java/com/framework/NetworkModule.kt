/*
 * Dagger module supplying singleton networking pieces: a Gson taken from GsonHelper, a disk cache
 * under the app cache directory, a logging interceptor and an OkHttpClient assembled from them.
 */
package com.framework

import android.app.Application

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.util.concurrent.TimeUnit

import javax.inject.Singleton

import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

@Module
class NetworkModule {
    @Singleton
    @Provides
    fun loggingInterceptor(): HttpLoggingInterceptor {
        val interceptor = HttpLoggingInterceptor()
        // Level NONE keeps the interceptor in the chain but makes it log nothing.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    @Singleton
    @Provides
    fun gson(): Gson {
        return GsonHelper.gson
    }

    @Singleton
    @Provides
    fun cache(app: Application): Cache {
        return Cache(app.cacheDir, 10 * 1024 * 1024) // 10 MB
    }

    @Singleton
    @Provides
    fun okHttp(cache: Cache, interceptor: HttpLoggingInterceptor, preference: CPreference): OkHttpClient {
        // Interceptors run in the order added, so the token interceptor sees each request before
        // the logger; connect, read and write each wait up to 60 seconds.
        return OkHttpClient.Builder()
            .addInterceptor(ASPDotNetTokenInterceptor(preference))
            .addInterceptor(interceptor)
            .cache(cache)
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build()
    }

}
