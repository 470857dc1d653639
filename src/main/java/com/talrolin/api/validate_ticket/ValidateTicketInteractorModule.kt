/*
 * Provides ticket validation; unscoped, so each injection point gets a new
 * ValidateTicketInteractorImp with the shared scheduler and error handler.
 */
package com.talrolin.api.validate_ticket

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import dagger.Module
import dagger.Provides

@Module
class ValidateTicketInteractorModule {

    @Provides
    fun validateTicket(service: ValidateTicketService, schedulerProvider: SchedulerProvider, errorHandler: ErrorHandler): ValidateTicketInteractor =
        ValidateTicketInteractorImp(service, schedulerProvider, errorHandler)
}
