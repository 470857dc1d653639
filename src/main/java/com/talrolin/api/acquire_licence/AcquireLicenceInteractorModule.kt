/*
 * Supplies the licence interactor to Dagger and picks its implementation from a build flag. The
 * flag selects the WebView-backed one, otherwise the HTTP-backed one is used. Both are built with
 * the same service, schedulers and error handler.
 */
package com.talrolin.api.acquire_licence

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import com.talrolin.mobilemiosk.BuildConfig

import dagger.Module
import dagger.Provides

@Module
class AcquireLicenceInteractorModule
{
    @Provides
    fun interactorAcquire(service: AcquireLicenceService, schedulerProvider: SchedulerProvider, errorHandler: ErrorHandler) : AcquireLicenceInteractor
    {
        if (BuildConfig.USE_WEB_GEOLOCATION_CHECK)
            return AcquireLicenseInteractorWebViewImp(service, schedulerProvider, errorHandler)
        else
            return AcquireLicenceInteractorImp(service, schedulerProvider, errorHandler)

    }
}
