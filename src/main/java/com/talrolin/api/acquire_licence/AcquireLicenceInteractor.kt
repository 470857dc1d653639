/*
 * Contract for acquiring licences for a list of DTOs, answering through success and error
 * callbacks.
 */
package com.talrolin.api.acquire_licence

import io.reactivex.disposables.Disposable

interface AcquireLicenceInteractor {

    fun acquire(data: List<AcquireLicenceDTO>, completed: ((responseDTO: List<AcquireLicenceResponseDTO>) -> Unit), error: ((error: Throwable) -> Boolean)): Disposable
}
