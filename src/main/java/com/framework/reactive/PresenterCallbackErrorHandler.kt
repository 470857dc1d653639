package com.framework.reactive

/**
 * Returning true consumes the error; false passes it on to the shared ErrorHandler.
 */
interface PresenterCallbackErrorHandler {
    fun onError(throwable: Throwable): Boolean
}
