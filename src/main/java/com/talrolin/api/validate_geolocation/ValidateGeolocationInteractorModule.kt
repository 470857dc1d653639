/*
 * Gives Dagger one interactor, with the implementation picked by a build flag.
 */
package com.talrolin.api.validate_geolocation

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import com.talrolin.mobilemiosk.BuildConfig
import dagger.Module
import dagger.Provides

@Module
class ValidateGeolocationInteractorModule {

    @Provides
    fun interactorValidateGeolocation(
            service: ValidateGeolocationService,
            schedulerProvider: SchedulerProvider,
            errorHandler: ErrorHandler
    ): ValidateGeolocationInteractor {
        // When USE_WEB_GEOLOCATION_CHECK is true, the WebView path runs and the network service
        // goes unused. Otherwise the HTTP call is used. Both get the same three dependencies.
        return if (BuildConfig.USE_WEB_GEOLOCATION_CHECK)
            ValidateGeolocationInteractorWebViewImp(service, schedulerProvider, errorHandler)
        else
            ValidateGeolocationInteractorImp(service, schedulerProvider, errorHandler)
    }
}
