/*
 * Bridges an RxJava Maybe to presenter callbacks. A success value goes to onResult, and an empty
 * completion goes to onCompleted. An error goes to the optional presenter error handler and
 * otherwise to the shared ErrorHandler. In init, the optional callbacks are found by checking
 * which extra interfaces the result callback object also implements, so one object implementing
 * several interfaces enables each of them. The Disposable received in onSubscribe is kept so the
 * subscriber itself can be disposed.
 */
package com.lanlania.reactive

import com.framework.reactive.ErrorHandler
import com.framework.reactive.PresenterCallbackErrorHandler
import com.framework.reactive.PresenterCallbackOnCompleted
import com.framework.reactive.PresenterCallbackOnResult
import io.reactivex.MaybeObserver
import io.reactivex.disposables.Disposable

class DefaultMaybeSubscriber<T>(
    private val presenterCallbackOnResult: PresenterCallbackOnResult<T>,
    private val errorHandler: ErrorHandler
) : MaybeObserver<T>, Disposable {

    constructor(callback: (T) -> Unit, errorHandler: ErrorHandler) : this(object : PresenterCallbackOnResult<T> {
        override fun onResult(result: T) {
            callback(result)
        }
    }, errorHandler)

    /**
     * The completed lambda may be null; the object still implements PresenterCallbackOnCompleted,
     * so onComplete runs but does nothing.
     */
    constructor(callback: (T) -> Unit, completed: (() -> Unit)?, errorHandler: ErrorHandler) : this(object :
        PresenterCallbackOnResult<T>,
        PresenterCallbackOnCompleted {
        override fun onResult(result: T) {
            callback(result)
        }

        override fun onCompleted() {
            completed?.invoke()
        }

    }, errorHandler)

    /**
     * Set only by onSubscribe; calling dispose or isDisposed before subscription throws because
     * the lateinit property is unset.
     */
    private lateinit var disposable: Disposable

    private var presenterCallbackOnCompleted: PresenterCallbackOnCompleted? = null
    private var presenterCallbackErrorHandler: PresenterCallbackErrorHandler? = null

    /**
     * Both fields point at the same callback object, so one instance serves every interface it
     * implements.
     */
    init {
        if (presenterCallbackOnResult is PresenterCallbackOnCompleted) {
            this.presenterCallbackOnCompleted = presenterCallbackOnResult
        }
        if (presenterCallbackOnResult is PresenterCallbackErrorHandler) {
            this.presenterCallbackErrorHandler = presenterCallbackOnResult
        }
    }

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }

    /**
     * For a Maybe, success and completion are alternatives, so a delivered value does not trigger
     * the completion callback here.
     */
    override fun onSuccess(t: T & Any) {
        presenterCallbackOnResult.onResult(t)
    }

    override fun onComplete() {
        presenterCallbackOnCompleted?.onCompleted()
    }

    override fun onSubscribe(d: Disposable) {
        disposable = d
    }

    /**
     * A presenter handler returning true consumes the error; returning false, or having no
     * presenter handler, passes it to errorHandler.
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

}
