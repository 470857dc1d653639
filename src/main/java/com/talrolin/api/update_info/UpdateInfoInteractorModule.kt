package com.talrolin.api.update_info

import com.framework.Logger
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import dagger.Module
import dagger.Provides

@Module
class UpdateInfoInteractorModule {

    /**
     * Splash has no ErrorModule (no error dialog over the splash): errors the caller leaves
     * unhandled are only logged.
     */
    @Provides
    fun interactorUpdateInfo(service: UpdateInfoService, schedulerProvider: SchedulerProvider): UpdateInfoInteractor =
        UpdateInfoInteractorImp(service, schedulerProvider, object : ErrorHandler {
            override fun error(error: Throwable): Boolean {
                Logger.e("UpdateInfo", "Update info failed", error, false)
                return true
            }
        })
}
