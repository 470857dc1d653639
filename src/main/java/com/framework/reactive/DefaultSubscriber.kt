package com.framework.reactive

import io.reactivex.subscribers.DisposableSubscriber

/**
 * Flowable counterpart of DefaultSingleSubscriber: every item goes to the presenter callback;
 * completion and error hooks apply only if that callback also implements those interfaces.
 */
class DefaultSubscriber<T>(
    private val presenterCallbackOnResult: PresenterCallbackOnResult<T>,
    private val errorHandler: ErrorHandler
) : DisposableSubscriber<T>() {

    private val presenterCallbackOnCompleted = presenterCallbackOnResult as? PresenterCallbackOnCompleted
    private val presenterCallbackErrorHandler = presenterCallbackOnResult as? PresenterCallbackErrorHandler

    override fun onNext(t: T) {
        presenterCallbackOnResult.onResult(t)
    }

    override fun onComplete() {
        presenterCallbackOnCompleted?.onCompleted()
    }

    override fun onError(e: Throwable) {
        if (presenterCallbackErrorHandler == null || !presenterCallbackErrorHandler.onError(e)) {
            errorHandler.error(e)
        }
    }
}
