/*
 * Unscoped update-flow bindings: the interactor gets the activity's ErrorHandler, and
 * MainPresenterImp combines it with network state and preferences.
 */
package com.talrolin.api.updater

import com.framework.CPreference
import com.framework.SchedulerProvider
import com.framework.network.NetworkManager
import com.framework.reactive.ErrorHandler

import dagger.Module
import dagger.Provides

@Module
class UpdaterInteractorModule {

    @Provides
    fun interactorUpdater(service: UpdaterService, schedulerProvider: SchedulerProvider, errorHandler: ErrorHandler): UpdaterInteractor =
        UpdaterInteractorImp(service, schedulerProvider, errorHandler)

    /**
     * With no scope, each injection point gets its own new presenter.
     */
    @Provides
    fun mainPresenter(schedulers: SchedulerProvider, interactor: UpdaterInteractor,
                      networkManager: NetworkManager, preferences: CPreference): MainPresenter =
        MainPresenterImp(schedulers, interactor, networkManager, preferences)
}
