/*
 * Contract for resolving the newest release, returning a Disposable for cancellation.
 */
package com.talrolin.api.updater

import io.reactivex.disposables.Disposable

interface UpdaterInteractor {
    fun update(
        completed: (result: UpdaterInfo) -> Unit,
        error: (e: Throwable) -> Boolean
    ): Disposable
}
