/*
 * Supplies two singleton Retrofit instances to the Dagger graph, each with RxJava2 call adapters,
 * Gson conversion and the injected OkHttp client. The unqualified instance picks its host from the
 * constructor arguments. The one qualified as RETROFIT_UPDATER ignores those arguments and always
 * uses the app.api.url system property or its default.
 */
package com.framework

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import javax.inject.Named
import javax.inject.Singleton

import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
class RetrofitModule(var baseUrl: String? = null ,var httpUrl: HttpUrl? = null) {

    @Provides
    @Singleton
    fun retrofit(gson: Gson, okHttp: OkHttpClient): Retrofit {
        val builder =
            Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttp)
        // Any set baseUrl selects the fixed API host; otherwise httpUrl is used
        if(baseUrl != null){
            builder.baseUrl(System.getProperty("app.api.url", "https://api.example/")!!)
        }else{
            // The content of baseUrl is never read, so when it is null, httpUrl must be non-null
            // or Retrofit rejects the builder.
            builder.baseUrl(httpUrl)
        }
        return builder.build()

    }

    @Provides
    @Named("RETROFIT_UPDATER")
    @Singleton
    fun retrofitUpdater(gson: Gson, okHttp: OkHttpClient): Retrofit {
        val builder =
            Retrofit.Builder().addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(okHttp)
        // getProperty with a default never returns null, so the non-null assertion cannot fail.
        builder.baseUrl(System.getProperty("app.api.url", "https://api.example/")!!)
        return builder.build()
    }
}
