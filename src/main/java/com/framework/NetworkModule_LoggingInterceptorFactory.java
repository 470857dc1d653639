/*
 * Supplies the HttpLoggingInterceptor that NetworkModule builds with no inputs. It is later
 * consumed by the OkHttpClient factory.
 */
package com.framework;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.logging.HttpLoggingInterceptor;

public final class NetworkModule_LoggingInterceptorFactory implements Factory<HttpLoggingInterceptor> {
    private final NetworkModule module;

    public NetworkModule_LoggingInterceptorFactory(NetworkModule module) {
        this.module = module;
    }

    @Override
    public HttpLoggingInterceptor get() {
        return loggingInterceptor(this.module);
    }

    public static NetworkModule_LoggingInterceptorFactory create(NetworkModule module) {
        return new NetworkModule_LoggingInterceptorFactory(module);
    }

    public static HttpLoggingInterceptor loggingInterceptor(NetworkModule instance) {
        // The module is called fresh on each request, and a null result throws a
        // NullPointerException with this message.
        return Preconditions.checkNotNull(instance.loggingInterceptor(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
