/*
 * Receives results; DefaultSubscriber passes every emitted item to onResult.
 */
package com.framework.reactive

interface PresenterCallbackOnResult<T> {
    fun onResult(result: T)
}
