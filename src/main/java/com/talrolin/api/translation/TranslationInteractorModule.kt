package com.talrolin.api.translation

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import dagger.Module
import dagger.Provides

@Module
class TranslationInteractorModule {

    /**
     * Named after the geolocation module it was modelled on; it provides the TranslationInteractor.
     */
    @Provides
    fun interactorValidateGeolocation(service: TranslationService, schedulerProvider: SchedulerProvider, errorHandler: ErrorHandler): TranslationInteractor =
        TranslationInteractorImp(service, schedulerProvider, errorHandler)
}
