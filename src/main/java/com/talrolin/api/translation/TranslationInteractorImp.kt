/*
 * Fetches the translation table from the service on the network scheduler and delivers it on the
 * UI scheduler. A DefaultSingleSubscriber routes the result or failure to the callbacks, together
 * with the error handler.
 */
package com.talrolin.api.translation

import com.lanlania.reactive.DefaultSingleSubscriber
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import io.reactivex.disposables.Disposable

class TranslationInteractorImp(
    var service: TranslationService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
) : TranslationInteractor {

    override fun translations(completed: (responseDTO: TranslationDTO) -> Unit, error: (error: Throwable) -> Boolean): Disposable {
        return service.translations()
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }
}
