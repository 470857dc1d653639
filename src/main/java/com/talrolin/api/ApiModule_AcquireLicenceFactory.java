/*
 * Supplies AcquireLicenceService to a Dagger graph: each get call takes a Retrofit from its
 * provider and passes it, with the stored ApiModule, to the static acquireLicence. That method
 * calls ApiModule.acquireLicence and throws a NullPointerException if the module returns null.
 */
package com.talrolin.api;

import com.talrolin.api.acquire_licence.AcquireLicenceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_AcquireLicenceFactory implements Factory<AcquireLicenceService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_AcquireLicenceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public AcquireLicenceService get() {
    // The Retrofit provider is queried on every get, so whether one Retrofit instance is shared
    // depends on how that provider is scoped.
    return acquireLicence(module, retrofitProvider.get());
  }

  public static ApiModule_AcquireLicenceFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_AcquireLicenceFactory(module, retrofitProvider);
  }

  public static AcquireLicenceService acquireLicence(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.acquireLicence(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
