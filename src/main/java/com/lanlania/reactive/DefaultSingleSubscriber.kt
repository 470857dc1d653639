/*
 * Forwards the single value or error from an RxJava Single to presenter callbacks, with disposal
 * provided by DisposableSingleObserver. As in the Maybe subscriber, init detects whether the
 * result callback also implements the completion or error interfaces. A success calls onResult and
 * then the completion callback, because a Single emits no separate completion event.
 */
package com.lanlania.reactive

import com.framework.reactive.ErrorHandler
import com.framework.reactive.PresenterCallbackErrorHandler
import com.framework.reactive.PresenterCallbackOnCompleted
import com.framework.reactive.PresenterCallbackOnResult
import io.reactivex.observers.DisposableSingleObserver

class DefaultSingleSubscriber<T>(
    private val presenterCallbackOnResult: PresenterCallbackOnResult<T>,
    private val errorHandler: ErrorHandler
) : DisposableSingleObserver<T>() {

    constructor(callback: (T) -> Unit, errorHandler: ErrorHandler) : this(object : PresenterCallbackOnResult<T> {
        override fun onResult(result: T) {
            callback(result)
        }
    }, errorHandler)

    /**
     * The error lambda decides whether the error is handled: returning true stops it, and
     * returning false sends it on to errorHandler.
     */
    constructor(
        callback: (T) -> Unit,
        error: (Throwable) -> Boolean,
        errorHandler: ErrorHandler
    ) : this(
        object :
            PresenterCallbackOnResult<T>,
            PresenterCallbackErrorHandler {
            override fun onError(throwable: Throwable): Boolean = error(throwable)

            override fun onResult(result: T) {
                callback(result)
            }

        }, errorHandler
    )

    private val presenterCallbackOnCompleted: PresenterCallbackOnCompleted?

    private val presenterCallbackErrorHandler: PresenterCallbackErrorHandler?

    init {
        presenterCallbackOnCompleted = if (presenterCallbackOnResult is PresenterCallbackOnCompleted) {
            presenterCallbackOnResult
        } else {
            null
        }

        presenterCallbackErrorHandler = if (presenterCallbackOnResult is PresenterCallbackErrorHandler) {
            presenterCallbackOnResult
        } else {
            null
        }
    }

    /**
     * Not an RxJava override; it is called only from onSuccess and does nothing when no completion
     * callback was detected.
     */
    fun onComplete() {
        presenterCallbackOnCompleted?.onCompleted()
    }

    /**
     * Example: with the three-argument constructor and an error lambda that returns false, an
     * exception reaches that lambda first and then errorHandler.
     */
    override fun onError(e: Throwable) {
        presenterCallbackErrorHandler?.let {
            if (!it.onError(e)) {
                errorHandler.error(e)
            }
        } ?: run {
            errorHandler.error(e)
        }
    }

    /**
     * onResult runs before onComplete, so completion logic runs after the result has been
     * delivered.
     */
    override fun onSuccess(t: T & Any) {
        presenterCallbackOnResult.onResult(t)
        onComplete()
    }

}
