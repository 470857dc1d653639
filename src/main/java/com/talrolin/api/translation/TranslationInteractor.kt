/*
 * Contract for fetching the translation table, answering through success and error callbacks.
 */
package com.talrolin.api.translation

import io.reactivex.disposables.Disposable

interface TranslationInteractor {

    fun translations(completed: ((responseDTO: TranslationDTO) -> Unit), error: ((error: Throwable) -> Boolean)): Disposable
}
