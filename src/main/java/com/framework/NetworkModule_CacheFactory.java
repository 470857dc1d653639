/*
 * Produces an OkHttp Cache for a Dagger graph by passing the Application to NetworkModule.cache.
 * get() resolves the Application, and the static helper calls the module and null-checks the
 * result.
 */
package com.framework;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class NetworkModule_CacheFactory implements Factory<Cache> {
    private final Provider<Application> appProvider;
    private final NetworkModule module;

    public NetworkModule_CacheFactory(NetworkModule module, Provider<Application> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    @Override
    public Cache get() {
        // A new call to the module method happens on every get(), so each call may build a
        // separate Cache unless the binding is scoped elsewhere.
        return cache(this.module, this.appProvider.get());
    }

    public static NetworkModule_CacheFactory create(NetworkModule module, Provider<Application> appProvider) {
        return new NetworkModule_CacheFactory(module, appProvider);
    }

    public static Cache cache(NetworkModule instance, Application app) {
        return Preconditions.checkNotNull(instance.cache(app), "Cannot return null from a non-@Nullable @Provides method");
    }
}
