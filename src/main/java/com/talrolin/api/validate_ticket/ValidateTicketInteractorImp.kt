/*
 * Runs the ticket validation request off the main thread and hands the response list or the
 * failure to callbacks on the UI scheduler.
 */
package com.talrolin.api.validate_ticket

import com.lanlania.reactive.DefaultSingleSubscriber
import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import io.reactivex.disposables.Disposable

class ValidateTicketInteractorImp(var service: ValidateTicketService,
                                  var schedulerProvider: SchedulerProvider,
                                  var errorHandler: ErrorHandler): ValidateTicketInteractor {
    override fun validate(
        data: List<ValidateTicketDTO>,
        completed: (List<ValidateTicketResponseDTO>) -> Unit,
        error: (Throwable) -> Boolean
    ): Disposable {
        // subscribeOn puts the HTTP call on the network scheduler and observeOn switches to the ui
        // scheduler before callbacks run; each invocation sends a new request that the returned
        // Disposable can cancel.
        return service.validate(data).subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribeWith(DefaultSingleSubscriber(completed, error, errorHandler))
    }
}
