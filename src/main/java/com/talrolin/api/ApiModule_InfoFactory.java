/*
 * Supplies UpdateInfoService to a Dagger graph: get fetches a Retrofit from its provider and calls
 * the static info, which delegates to ApiModule.info and rejects a null result with a
 * NullPointerException.
 */
package com.talrolin.api;

import com.talrolin.api.update_info.UpdateInfoService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_InfoFactory implements Factory<UpdateInfoService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_InfoFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdateInfoService get() {
    // Nothing is cached here; each get builds a new service through the module unless the caller
    // wraps this factory in a scoped provider.
    return info(module, retrofitProvider.get());
  }

  public static ApiModule_InfoFactory create(ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_InfoFactory(module, retrofitProvider);
  }

  public static UpdateInfoService info(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.info(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
