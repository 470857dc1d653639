/*
 * Acquires licences through the WebView bridge rather than the HTTP service. It builds a
 * disposable that registers the callbacks on WebViewManager, then starts the request.
 */
package com.talrolin.api.acquire_licence

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import io.reactivex.disposables.Disposable

class AcquireLicenseInteractorWebViewImp(
    var service: AcquireLicenceService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler) : AcquireLicenceInteractor
{
    override fun acquire(data: List<AcquireLicenceDTO>, completed: (responseDTO: List<AcquireLicenceResponseDTO>) -> Unit, error: (error: Throwable) -> Boolean): Disposable
    {
            val disposable = AcquireLicenseWebViewDisposable(completed, error)
            // Construction has already registered this call's callbacks, so the result reaches
            // them and not an earlier caller's.
            disposable.getLicence()

            return disposable
    }
}
