/*
 * Supplies a TranslationInteractor on request. It pulls a TranslationService, a SchedulerProvider
 * and an ErrorHandler from their providers and passes them to the module's
 * interactorValidateGeolocation method. What get returns is exactly what that method returns, once
 * it has passed a non-null check.
 */
package com.talrolin.api.translation;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TranslationInteractorModule_InteractorValidateGeolocationFactory implements Factory<TranslationInteractor> {
  private final TranslationInteractorModule module;

  private final Provider<TranslationService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public TranslationInteractorModule_InteractorValidateGeolocationFactory(
      TranslationInteractorModule module, Provider<TranslationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public TranslationInteractor get() {
    // Each call fetches all three dependencies anew from their providers. Whether get yields a
    // shared or a fresh object therefore depends on those providers and the module method.
    return interactorValidateGeolocation(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  /**
   * Builds the same object as the constructor does, and neither one asks the providers for
   * anything until get runs.
   */
  public static TranslationInteractorModule_InteractorValidateGeolocationFactory create(
      TranslationInteractorModule module, Provider<TranslationService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new TranslationInteractorModule_InteractorValidateGeolocationFactory(module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  public static TranslationInteractor interactorValidateGeolocation(
      TranslationInteractorModule instance, TranslationService service,
      SchedulerProvider schedulerProvider, ErrorHandler errorHandler) {
    // If the module method returns null, Preconditions.checkNotNull throws with this message
    // rather than handing null to the caller.
    return Preconditions.checkNotNull(instance.interactorValidateGeolocation(service, schedulerProvider, errorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
