/*
 * Acquires licences through the HTTP service. The request runs on the network scheduler and its
 * outcome is delivered on the UI scheduler. A DefaultSingleSubscriber wraps both callbacks and the
 * shared error handler.
 */
package com.talrolin.api.acquire_licence

import com.lanlania.reactive.DefaultSingleSubscriber
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import io.reactivex.disposables.Disposable

class AcquireLicenceInteractorImp(
    var service: AcquireLicenceService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : AcquireLicenceInteractor {

    override fun acquire(data: List<AcquireLicenceDTO>, completed: (responseDTO: List<AcquireLicenceResponseDTO>) -> Unit, error: (error: Throwable) -> Boolean): Disposable {
        // The subscriber returned by subscribeWith is the Disposable the caller keeps for this
        // request.
        return service.acquire(data)
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }
}
