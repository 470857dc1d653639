/*
 * Assembles an OkHttpClient for a Dagger graph from three inputs: a Cache, an
 * HttpLoggingInterceptor and the app's CPreference. get() resolves all three from their Providers
 * and passes them to NetworkModule.okHttp through the static helper, which refuses a null client.
 * The Cache and interceptor come from the other NetworkModule factories.
 */
package com.framework;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_OkHttpFactory implements Factory<OkHttpClient> {
    private final Provider<Cache> cacheProvider;
    private final Provider<HttpLoggingInterceptor> interceptorProvider;
    private final NetworkModule module;
    private final Provider<CPreference> preferenceProvider;

    /**
     * Order matters for callers: module, cache, interceptor, then preference, the same order that
     * create() and okHttp() use.
     */
    public NetworkModule_OkHttpFactory(NetworkModule module, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<CPreference> preferenceProvider) {
        this.module = module;
        this.cacheProvider = cacheProvider;
        this.interceptorProvider = interceptorProvider;
        this.preferenceProvider = preferenceProvider;
    }

    @Override
    public OkHttpClient get() {
        // The three Providers are resolved in argument order each time, and each resolution may
        // build a new object unless its binding is scoped.
        return okHttp(this.module, this.cacheProvider.get(), this.interceptorProvider.get(), this.preferenceProvider.get());
    }

    public static NetworkModule_OkHttpFactory create(NetworkModule module, Provider<Cache> cacheProvider, Provider<HttpLoggingInterceptor> interceptorProvider, Provider<CPreference> preferenceProvider) {
        return new NetworkModule_OkHttpFactory(module, cacheProvider, interceptorProvider, preferenceProvider);
    }

    public static OkHttpClient okHttp(NetworkModule instance, Cache cache, HttpLoggingInterceptor interceptor, CPreference preference) {
        // The static form lets a component that already holds the three inputs call the module
        // directly and still get the null check.
        return Preconditions.checkNotNull(instance.okHttp(cache, interceptor, preference), "Cannot return null from a non-@Nullable @Provides method");
    }
}
