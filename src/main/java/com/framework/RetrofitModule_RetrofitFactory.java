/*
 * Produces a Retrofit instance from a Gson converter source and an OkHttpClient by calling
 * RetrofitModule.retrofit. get() resolves both from their Providers, and the static helper passes
 * them to the module and null-checks the result.
 */
package com.framework;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class RetrofitModule_RetrofitFactory implements Factory<Retrofit> {
    private final Provider<Gson> gsonProvider;
    private final RetrofitModule module;
    private final Provider<OkHttpClient> okHttpProvider;

    public RetrofitModule_RetrofitFactory(RetrofitModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpProvider = okHttpProvider;
    }

    @Override
    public Retrofit get() {
        // Gson is resolved before the OkHttpClient, whose own factory in turn pulls the cache,
        // logging interceptor and preferences.
        return retrofit(this.module, this.gsonProvider.get(), this.okHttpProvider.get());
    }

    public static RetrofitModule_RetrofitFactory create(RetrofitModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
        return new RetrofitModule_RetrofitFactory(module, gsonProvider, okHttpProvider);
    }

    public static Retrofit retrofit(RetrofitModule instance, Gson gson, OkHttpClient okHttp) {
        // A null Retrofit from the module throws a NullPointerException with this message instead
        // of returning null.
        return Preconditions.checkNotNull(instance.retrofit(gson, okHttp), "Cannot return null from a non-@Nullable @Provides method");
    }
}
