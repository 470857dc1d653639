/*
 * Contract for fetching update info asynchronously, returning a cancellable Disposable.
 */
package com.talrolin.api.update_info

import io.reactivex.disposables.Disposable

interface UpdateInfoInteractor {
    fun info(
        completed: (result: UpdateInfoResponseDTO) -> Unit,
        error: (e: Throwable) -> Boolean
    ): Disposable
}
