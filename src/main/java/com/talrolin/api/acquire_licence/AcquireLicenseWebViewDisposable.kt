/*
 * Bridges a licence request to WebViewManager. Construction stores the callbacks in its shared
 * handler fields, and each new instance replaces those of the previous one. getLicence then starts
 * the request.
 */
package com.talrolin.api.acquire_licence

import com.framework.WebViewManager

import io.reactivex.disposables.Disposable

class AcquireLicenseWebViewDisposable(
    completed: (responseDTO: List<AcquireLicenceResponseDTO>) -> Unit,
    error: (error: Throwable) -> Boolean) : Disposable {
    init {
        WebViewManager.onCompletedGetLicenceSuccess = completed
        WebViewManager.onCompletedGetLicenceError = error
    }

    override fun isDisposed(): Boolean
    {
        return false
    }

    override fun dispose()
    {
    }

    fun getLicence()
    {
        WebViewManager.getLicence()
    }
}
