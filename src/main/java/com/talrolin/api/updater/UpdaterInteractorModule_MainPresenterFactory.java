/*
 * Supplies MainPresenter instances for Dagger. The presenter is built from four dependencies:
 * schedulers, the updater interactor, the network manager and preferences. Each get call resolves
 * all four providers and passes their values to the module's mainPresenter method. Because the
 * interactor comes from its own provider, this presenter's interactor is whatever that provider
 * binding yields.
 */
package com.talrolin.api.updater;

import com.framework.CPreference;
import com.framework.SchedulerProvider;
import com.framework.network.NetworkManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UpdaterInteractorModule_MainPresenterFactory implements Factory<MainPresenter> {
  private final UpdaterInteractorModule module;

  private final Provider<SchedulerProvider> schedulersProvider;

  private final Provider<UpdaterInteractor> interactorProvider;

  private final Provider<NetworkManager> networkManagerProvider;

  private final Provider<CPreference> preferencesProvider;

  public UpdaterInteractorModule_MainPresenterFactory(UpdaterInteractorModule module,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<UpdaterInteractor> interactorProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<CPreference> preferencesProvider) {
    this.module = module;
    this.schedulersProvider = schedulersProvider;
    this.interactorProvider = interactorProvider;
    this.networkManagerProvider = networkManagerProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public MainPresenter get() {
    // All four providers are resolved on each call, in constructor order, before the module method
    // runs.
    return mainPresenter(module, schedulersProvider.get(), interactorProvider.get(), networkManagerProvider.get(), preferencesProvider.get());
  }

  public static UpdaterInteractorModule_MainPresenterFactory create(
      UpdaterInteractorModule module,
      Provider<SchedulerProvider> schedulersProvider,
      Provider<UpdaterInteractor> interactorProvider,
      Provider<NetworkManager> networkManagerProvider,
      Provider<CPreference> preferencesProvider) {
    // Static entry point used to build the factory from the module and its providers.
    return new UpdaterInteractorModule_MainPresenterFactory(module, schedulersProvider, interactorProvider, networkManagerProvider, preferencesProvider);
  }

  public static MainPresenter mainPresenter(UpdaterInteractorModule instance,
      SchedulerProvider schedulers, UpdaterInteractor interactor,
      NetworkManager networkManager, CPreference preferences) {
    // A null from the module method fails here with this message instead of reaching the injected
    // class.
    return Preconditions.checkNotNull(instance.mainPresenter(schedulers, interactor, networkManager, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
