/*
 * Builds AcquireLicenceInteractor objects for a Dagger graph from three injected dependencies: an
 * AcquireLicenceService, a SchedulerProvider and an ErrorHandler. get resolves all three providers
 * and hands them, together with the module stored at construction, to the static
 * interactorAcquire. That method calls AcquireLicenceInteractorModule.interactorAcquire and
 * rejects a null result. The constructor and create only store references, so no provider is
 * resolved until get runs.
 */
package com.talrolin.api.acquire_licence;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class AcquireLicenceInteractorModule_InteractorAcquireFactory implements Factory<AcquireLicenceInteractor> {
  private final AcquireLicenceInteractorModule module;

  private final Provider<AcquireLicenceService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public AcquireLicenceInteractorModule_InteractorAcquireFactory(
      AcquireLicenceInteractorModule module, Provider<AcquireLicenceService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public AcquireLicenceInteractor get() {
    // Providers are resolved in argument order (service, then schedulers, then error handler) on
    // every call, and no interactor is kept between calls.
    return interactorAcquire(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static AcquireLicenceInteractorModule_InteractorAcquireFactory create(
      AcquireLicenceInteractorModule module, Provider<AcquireLicenceService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new AcquireLicenceInteractorModule_InteractorAcquireFactory(module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  public static AcquireLicenceInteractor interactorAcquire(AcquireLicenceInteractorModule instance,
      AcquireLicenceService service, SchedulerProvider schedulerProvider,
      ErrorHandler errorHandler) {
    // checkNotNull throws a NullPointerException with this message if the module method returns
    // null.
    return Preconditions.checkNotNull(
        instance.interactorAcquire(service, schedulerProvider, errorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
