/*
 * Supplies TranslationService to a Dagger graph. Unlike the Retrofit-based factories, it depends
 * on a Gson provider: get takes a Gson from it and passes it to the static translationService,
 * which calls ApiModule.translationService and rejects a null result.
 */
package com.talrolin.api;

import com.google.gson.Gson;
import com.talrolin.api.translation.TranslationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class ApiModule_TranslationServiceFactory implements Factory<TranslationService> {
  private final ApiModule module;

  private final Provider<Gson> gsonProvider;

  public ApiModule_TranslationServiceFactory(ApiModule module, Provider<Gson> gsonProvider) {
    this.module = module;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public TranslationService get() {
    // The Gson provider is resolved each time get is called, so the module receives whatever
    // instance that provider returns at that moment.
    return translationService(module, gsonProvider.get());
  }

  public static ApiModule_TranslationServiceFactory create(
      ApiModule module, Provider<Gson> gsonProvider) {
    return new ApiModule_TranslationServiceFactory(module, gsonProvider);
  }

  public static TranslationService translationService(ApiModule instance, Gson gson) {
    return Preconditions.checkNotNull(
        instance.translationService(gson), "Cannot return null from a non-@Nullable @Provides method");
  }
}
