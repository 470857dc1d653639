/*
 * Fetches the Android update JSON through the service and passes the result or failure to a
 * DefaultSingleSubscriber. The subscriber is given both callbacks and the shared error handler.
 * The request runs on the network scheduler and delivery happens on the UI scheduler.
 */
package com.talrolin.api.update_info

import com.lanlania.reactive.DefaultSingleSubscriber
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import io.reactivex.disposables.Disposable

class UpdateInfoInteractorImp(
    var service: UpdateInfoService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : UpdateInfoInteractor {

    /**
     * The returned Disposable lets callers cancel the request before its callbacks fire.
     */
    override fun info(completed: (result: UpdateInfoResponseDTO) -> Unit, error: (e: Throwable) -> Boolean): Disposable {
        return service.info()
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(
                DefaultSingleSubscriber<UpdateInfoResponseDTO>(
                    callback = completed,
                    error = error,
                    errorHandler = errorHandler
                )
            )
    }
}
