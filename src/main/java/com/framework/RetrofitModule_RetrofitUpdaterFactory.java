/*
 * Produces a second Retrofit instance, built by RetrofitModule.retrofitUpdater, from the same Gson
 * and OkHttpClient inputs as the other Retrofit factory. get() resolves both dependencies and the
 * static helper calls the module and rejects a null result.
 */
package com.framework;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * This factory and RetrofitModule_RetrofitFactory both yield Retrofit from identical inputs; they
 * differ only in which module method builds the instance.
 */
public final class RetrofitModule_RetrofitUpdaterFactory implements Factory<Retrofit> {
    private final Provider<Gson> gsonProvider;
    private final RetrofitModule module;
    private final Provider<OkHttpClient> okHttpProvider;

    public RetrofitModule_RetrofitUpdaterFactory(RetrofitModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
        this.module = module;
        this.gsonProvider = gsonProvider;
        this.okHttpProvider = okHttpProvider;
    }

    @Override
    public Retrofit get() {
        // Gson is resolved before the OkHttpClient on each call, matching the argument order of
        // retrofitUpdater.
        return retrofitUpdater(this.module, this.gsonProvider.get(), this.okHttpProvider.get());
    }

    public static RetrofitModule_RetrofitUpdaterFactory create(RetrofitModule module, Provider<Gson> gsonProvider, Provider<OkHttpClient> okHttpProvider) {
        return new RetrofitModule_RetrofitUpdaterFactory(module, gsonProvider, okHttpProvider);
    }

    public static Retrofit retrofitUpdater(RetrofitModule instance, Gson gson, OkHttpClient okHttp) {
        // Whatever the updater method configures is returned unchanged, except that null throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(instance.retrofitUpdater(gson, okHttp), "Cannot return null from a non-@Nullable @Provides method");
    }
}
