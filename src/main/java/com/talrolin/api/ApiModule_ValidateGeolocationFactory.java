/*
 * Supplies ValidateGeolocationService to a Dagger graph: get obtains a Retrofit from the stored
 * provider and passes it, with the stored ApiModule, to the static validateGeolocation. That
 * method calls ApiModule.validateGeolocation and throws a NullPointerException if the result is
 * null.
 */
package com.talrolin.api;

import com.talrolin.api.validate_geolocation.ValidateGeolocationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_ValidateGeolocationFactory implements Factory<ValidateGeolocationService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ValidateGeolocationFactory(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ValidateGeolocationService get() {
    // Each get resolves the Retrofit provider again; this factory keeps no reference to the
    // service it returns.
    return validateGeolocation(module, retrofitProvider.get());
  }

  public static ApiModule_ValidateGeolocationFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ValidateGeolocationFactory(module, retrofitProvider);
  }

  public static ValidateGeolocationService validateGeolocation(ApiModule instance,
      Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.validateGeolocation(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
