/*
 * Hands out an UpdateInfoInteractor built by the module's interactorUpdateInfo from an
 * UpdateInfoService and a SchedulerProvider, both taken from their providers when get runs. A null
 * result is refused.
 */
package com.talrolin.api.update_info;

import com.framework.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdateInfoInteractorModule_InteractorUpdateInfoFactory implements Factory<UpdateInfoInteractor> {
  private final UpdateInfoInteractorModule module;

  private final Provider<UpdateInfoService> serviceProvider;

  private final Provider<SchedulerProvider> schedulerProvider;

  public UpdateInfoInteractorModule_InteractorUpdateInfoFactory(UpdateInfoInteractorModule module,
      Provider<UpdateInfoService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    this.module = module;
    this.serviceProvider = serviceProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public UpdateInfoInteractor get() {
    // The providers are queried on every get, not at construction, so dependencies are resolved
    // only when an interactor is requested.
    return interactorUpdateInfo(module, serviceProvider.get(), schedulerProvider.get());
  }

  public static UpdateInfoInteractorModule_InteractorUpdateInfoFactory create(
      UpdateInfoInteractorModule module, Provider<UpdateInfoService> serviceProvider,
      Provider<SchedulerProvider> schedulerProvider) {
    return new UpdateInfoInteractorModule_InteractorUpdateInfoFactory(module, serviceProvider, schedulerProvider);
  }

  /**
   * Being static, it can be called with ready dependencies and no factory instance, and get
   * delegates here.
   */
  public static UpdateInfoInteractor interactorUpdateInfo(UpdateInfoInteractorModule instance,
      UpdateInfoService service, SchedulerProvider schedulerProvider) {
    // checkNotNull throws with this message if the module method returns null.
    return Preconditions.checkNotNull(instance.interactorUpdateInfo(service, schedulerProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}
