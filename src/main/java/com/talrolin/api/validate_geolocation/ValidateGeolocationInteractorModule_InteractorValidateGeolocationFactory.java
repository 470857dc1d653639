/*
 * Produces a ValidateGeolocationInteractor by calling the module's interactorValidateGeolocation
 * method with a service, a SchedulerProvider and an ErrorHandler. The factory holds the module
 * plus one Provider per argument. get() asks each Provider for its value in argument order and
 * hands all four values to the static helper. The helper calls the module and throws a
 * NullPointerException if the module returns null.
 */
package com.talrolin.api.validate_geolocation;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory
    implements Factory<ValidateGeolocationInteractor> {
  /**
   * Module instance whose provider method builds the interactor; the same instance serves every
   * get() call.
   */
  private final ValidateGeolocationInteractorModule module;

  private final Provider<ValidateGeolocationService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  /**
   * Stores the Providers without calling them, so no dependency is resolved until get() runs.
   */
  public ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory(
      ValidateGeolocationInteractorModule module,
      Provider<ValidateGeolocationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  /**
   * Nothing is cached: each call resolves all three Providers and invokes the module method again.
   */
  @Override
  public ValidateGeolocationInteractor get() {
    return interactorValidateGeolocation(
        module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory create(
      ValidateGeolocationInteractorModule module,
      Provider<ValidateGeolocationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new ValidateGeolocationInteractorModule_InteractorValidateGeolocationFactory(
        module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  /**
   * Usable without a factory instance when the three dependency values are already at hand; a null
   * result from the module still throws instead of being returned.
   */
  public static ValidateGeolocationInteractor interactorValidateGeolocation(
      ValidateGeolocationInteractorModule instance,
      ValidateGeolocationService service,
      SchedulerProvider schedulerProvider,
      ErrorHandler errorHandler) {
    return Preconditions.checkNotNull(
        instance.interactorValidateGeolocation(service, schedulerProvider, errorHandler),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
