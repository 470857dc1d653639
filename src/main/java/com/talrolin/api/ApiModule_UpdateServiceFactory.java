/*
 * Supplies UpdaterService to a Dagger graph: get fetches a Retrofit from its provider and calls
 * the static updateService, which delegates to ApiModule.updateService and throws a
 * NullPointerException if the module returns null.
 */
package com.talrolin.api;

import com.talrolin.api.updater.UpdaterService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_UpdateServiceFactory implements Factory<UpdaterService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_UpdateServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UpdaterService get() {
    // The provider is resolved on each call, so repeated get calls invoke the module method
    // repeatedly rather than reusing one service.
    return updateService(module, retrofitProvider.get());
  }

  public static ApiModule_UpdateServiceFactory create(
      ApiModule module, Provider<Retrofit> retrofitProvider) {
    return new ApiModule_UpdateServiceFactory(module, retrofitProvider);
  }

  public static UpdaterService updateService(ApiModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(
        instance.updateService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
