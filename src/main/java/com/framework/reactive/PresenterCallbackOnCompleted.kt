/*
 * DefaultSubscriber calls onCompleted on completion, but only when its result callback also
 * implements this.
 */
package com.framework.reactive

interface PresenterCallbackOnCompleted {
    fun onCompleted()
}
