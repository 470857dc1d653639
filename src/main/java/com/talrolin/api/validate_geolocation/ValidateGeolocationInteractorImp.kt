/*
 * Sends the validation requests through the HTTP service, with the call running on the network
 * scheduler and the result delivered on the UI scheduler.
 */
package com.talrolin.api.validate_geolocation

import com.lanlania.reactive.DefaultSingleSubscriber
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import io.reactivex.disposables.Disposable

class ValidateGeolocationInteractorImp(
        var service: ValidateGeolocationService,
        var schedulerProvider: SchedulerProvider,
        var errorHandler: ErrorHandler
) : ValidateGeolocationInteractor {

    override fun validate(data: List<ValidateGeolocationDTO>, completed: ((List<ValidateGeolocationResponseDTO>) -> Unit), error: ((Throwable) -> Boolean)): Disposable {
        // DefaultSingleSubscriber gets both callbacks and errorHandler, and it is returned as this
        // call's Disposable.
        return service.validate(data)
                .subscribeOn(schedulerProvider.network())
                .observeOn(schedulerProvider.ui())
                .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }
}
