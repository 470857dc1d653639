/*
 * Supplies an Updater by passing a SchedulerProvider, fetched from its provider at each get, to
 * the module's provideUpdater, and rejects a null result.
 */
package com.talrolin.api.updater;

import com.framework.SchedulerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ModuleUpdater_ProvideUpdaterFactory implements Factory<Updater> {
  private final ModuleUpdater module;

  private final Provider<SchedulerProvider> schedulersProvider;

  public ModuleUpdater_ProvideUpdaterFactory(ModuleUpdater module,
      Provider<SchedulerProvider> schedulersProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
  }

  @Override
  public Updater get() {
    // The scheduler is fetched only here, so constructing the factory touches no provider.
    return provideUpdater(module, schedulersProvider.get());
  }

  public static ModuleUpdater_ProvideUpdaterFactory create(ModuleUpdater module,
      Provider<SchedulerProvider> schedulersProvider) {
    return new ModuleUpdater_ProvideUpdaterFactory(module, schedulersProvider);
  }

  public static Updater provideUpdater(ModuleUpdater instance, SchedulerProvider schedulers) {
    // A null Updater from the module makes checkNotNull throw with this message instead of being
    // returned.
    return Preconditions.checkNotNull(instance.provideUpdater(schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }
}
