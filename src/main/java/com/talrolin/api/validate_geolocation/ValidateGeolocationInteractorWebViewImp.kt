/*
 * Sends validation through the WebView instead of the HTTP service. Only the geoComplyResponse
 * string of the first request is sent on, so an empty list throws. Results come back through
 * callbacks kept on WebViewManager.
 */
package com.talrolin.api.validate_geolocation

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler
import io.reactivex.disposables.Disposable

class ValidateGeolocationInteractorWebViewImp(
        var service: ValidateGeolocationService,
        var schedulerProvider: SchedulerProvider,
        var errorHandler: ErrorHandler
) : ValidateGeolocationInteractor {

    override fun validate(data: List<ValidateGeolocationDTO>, completed: ((List<ValidateGeolocationResponseDTO>) -> Unit), error: ((Throwable) -> Boolean)): Disposable {
        // Building the wrapper registers the callbacks before the check starts, so a reply always
        // finds a handler.
        val webViewDisposable = ValidateGeolocationWebViewDisposable(completed, error)
        // Provide geoComplyResponse to ValidateGeolocationWebViewDisposable class which will send it to WebView
        webViewDisposable.doGeoCheck(data[0].arguments.geoComplyResponse)

        return webViewDisposable
    }
}
