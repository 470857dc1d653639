/*
 * Declares callback-based ticket validation that returns a Disposable for cancelling the pending
 * call.
 */
package com.talrolin.api.validate_ticket

import io.reactivex.disposables.Disposable

interface ValidateTicketInteractor {
    fun validate(data: List<ValidateTicketDTO>, completed: (List<ValidateTicketResponseDTO>) -> Unit,
                        error: (Throwable) -> Boolean): Disposable
}
