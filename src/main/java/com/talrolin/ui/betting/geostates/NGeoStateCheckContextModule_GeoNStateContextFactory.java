/*
 * Produces an NGeoStateCheckContext by calling the module's geoNStateContext method with a
 * TranslationInteractor, an AcquireLicenceInteractor, a ValidateGeolocationInteractor and a
 * CPreference. The factory stores the module and four Providers. get() resolves the Providers in
 * that argument order and passes the values to the static helper. The helper invokes the module
 * and throws a NullPointerException if the result is null.
 */
package com.talrolin.ui.betting.geostates;

import com.framework.CPreference;
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor;
import com.talrolin.api.translation.TranslationInteractor;
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class NGeoStateCheckContextModule_GeoNStateContextFactory implements Factory<NGeoStateCheckContext> {
  private final NGeoStateCheckContextModule module;

  private final Provider<TranslationInteractor> translationProvider;

  private final Provider<AcquireLicenceInteractor> acquireLicenceProvider;

  /**
   * Provider of the ValidateGeolocationInteractor, passed to the module as its third dependency.
   */
  private final Provider<ValidateGeolocationInteractor> validateResponseProvider;

  private final Provider<CPreference> preferenceProvider;

  public NGeoStateCheckContextModule_GeoNStateContextFactory(
      NGeoStateCheckContextModule module,
      Provider<TranslationInteractor> translationProvider,
      Provider<AcquireLicenceInteractor> acquireLicenceProvider,
      Provider<ValidateGeolocationInteractor> validateResponseProvider,
      Provider<CPreference> preferenceProvider) {
    this.module = module;
    this.translationProvider = translationProvider;
    this.acquireLicenceProvider = acquireLicenceProvider;
    this.validateResponseProvider = validateResponseProvider;
    this.preferenceProvider = preferenceProvider;
  }

  /**
   * Resolves all four dependencies and calls the module on every invocation; no context is kept
   * between calls.
   */
  @Override
  public NGeoStateCheckContext get() {
    return geoNStateContext(module, translationProvider.get(), acquireLicenceProvider.get(), validateResponseProvider.get(), preferenceProvider.get());
  }

  /**
   * Same as the constructor; the Providers are not called here.
   */
  public static NGeoStateCheckContextModule_GeoNStateContextFactory create(NGeoStateCheckContextModule module, Provider<TranslationInteractor> translationProvider, Provider<AcquireLicenceInteractor> acquireLicenceProvider, Provider<ValidateGeolocationInteractor> validateResponseProvider, Provider<CPreference> preferenceProvider) {
    return new NGeoStateCheckContextModule_GeoNStateContextFactory(module, translationProvider, acquireLicenceProvider, validateResponseProvider, preferenceProvider);
  }

  /**
   * Lets a caller that already holds the four values reach the module directly, keeping the
   * non-null requirement on the result.
   */
  public static NGeoStateCheckContext geoNStateContext(NGeoStateCheckContextModule instance, TranslationInteractor translation, AcquireLicenceInteractor acquireLicence, ValidateGeolocationInteractor validateResponse, CPreference preference) {
    return Preconditions.checkNotNull(instance.geoNStateContext(translation, acquireLicence, validateResponse, preference), "Cannot return null from a non-@Nullable @Provides method");
  }
}
