/*
 * Bridges a Completable to presenter callbacks. Completion goes to the completed callback. Errors
 * go first to an optional presenter error callback and fall back to the shared ErrorHandler. The
 * secondary constructors wrap lambdas in anonymous callback objects, and the two-lambda form
 * implements both interfaces, which the init block detects. Disposal is delegated to the
 * Disposable received in onSubscribe.
 */
package com.framework.reactive

import io.reactivex.CompletableObserver
import io.reactivex.disposables.Disposable

class DefaultCompletableSubscriber(presenterCallbackOnCompleted: PresenterCallbackOnCompleted,
                                   private val errorHandler: ErrorHandler) : CompletableObserver, Disposable {
    constructor(completed: (() -> Unit)?, errorHandler: ErrorHandler) : this(object :
        PresenterCallbackOnCompleted {
        override fun onCompleted() {
            completed?.invoke()
        }
    },errorHandler)

    constructor(completed: (() -> Unit)?, error: ((e: Throwable) -> Boolean), errorHandler: ErrorHandler) : this(
        object : PresenterCallbackOnCompleted, PresenterCallbackErrorHandler {
            override fun onCompleted() {
                completed?.invoke()
            }

            override fun onError(throwable: Throwable): Boolean {
                return error.invoke(throwable)
            }

        },errorHandler)

    private var presenterCallbackOnCompleted: PresenterCallbackOnCompleted? = presenterCallbackOnCompleted
    private var presenterCallbackErrorHandler: PresenterCallbackErrorHandler? = null
    /**
     * Set only in onSubscribe, so calling dispose or isDisposed before subscription throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var disposable: Disposable

    init {
        if(presenterCallbackOnCompleted is PresenterCallbackErrorHandler) {
            presenterCallbackErrorHandler = presenterCallbackOnCompleted
        }
    }

    override fun dispose() {
        disposable.dispose()
    }

    override fun isDisposed(): Boolean {
        return disposable.isDisposed
    }
    override fun onComplete() {
        presenterCallbackOnCompleted?.onCompleted()
    }

    override fun onSubscribe(d: Disposable) {
        disposable =d
    }

    override fun onError(e: Throwable) {
        if(presenterCallbackErrorHandler!= null){
            // A false return means the presenter left the error unhandled, so the ErrorHandler
            // still runs; true suppresses it.
            if(!presenterCallbackErrorHandler!!.onError(e)){
                errorHandler.error(e)
            }
        }else{
            errorHandler.error(e)
        }

    }

}
