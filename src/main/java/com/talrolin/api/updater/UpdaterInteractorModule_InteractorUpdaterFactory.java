/*
 * Supplies UpdaterInteractor instances for Dagger. Each get call resolves the service, scheduler
 * and error-handler providers and passes their values to the module's interactorUpdater method.
 * The static create builds the factory, and the static interactorUpdater calls the module method
 * directly with ready values.
 */
package com.talrolin.api.updater;

import com.framework.SchedulerProvider;
import com.framework.reactive.ErrorHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdaterInteractorModule_InteractorUpdaterFactory implements Factory<UpdaterInteractor> {
  private final UpdaterInteractorModule module;

  private final Provider<UpdaterService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<ErrorHandler> errorHandlerProvider;

  public UpdaterInteractorModule_InteractorUpdaterFactory(UpdaterInteractorModule module,
      Provider<UpdaterService> serviceProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
    this.errorHandlerProvider = errorHandlerProvider;
  }

  @Override
  public UpdaterInteractor get() {
    // Providers are resolved on every get, so any scoping comes from the providers or the module,
    // not from this factory.
    return interactorUpdater(module, serviceProvider.get(), schedulerProvider.get(), errorHandlerProvider.get());
  }

  public static UpdaterInteractorModule_InteractorUpdaterFactory create(UpdaterInteractorModule module,
      Provider<UpdaterService> serviceProvider, Provider<SchedulerProvider> schedulerProvider,
      Provider<ErrorHandler> errorHandlerProvider) {
    return new UpdaterInteractorModule_InteractorUpdaterFactory(module, serviceProvider, schedulerProvider, errorHandlerProvider);
  }

  public static UpdaterInteractor interactorUpdater(UpdaterInteractorModule instance,
      UpdaterService service, SchedulerProvider schedulerProvider, ErrorHandler errorHandler) {
    // Throws with this message if the module method returns null, so a null interactor never
    // reaches an injection target.
    return Preconditions.checkNotNull(instance.interactorUpdater(service, schedulerProvider, errorHandler), "Cannot return null from a non-@Nullable @Provides method");
  }
}
