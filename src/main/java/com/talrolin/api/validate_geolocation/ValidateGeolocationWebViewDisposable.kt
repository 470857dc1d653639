/*
 * Links a check to WebViewManager. The constructor stores the callbacks in WebViewManager's shared
 * fields, which replaces any set by an earlier instance. doGeoCheck then passes the packet on.
 */
package com.talrolin.api.validate_geolocation

import com.framework.WebViewManager
import io.reactivex.disposables.Disposable

class ValidateGeolocationWebViewDisposable(
    completed:
    (List<ValidateGeolocationResponseDTO>)->Unit,
    error: (Throwable)->Boolean
) : Disposable {

    init {
        WebViewManager.onCompletedGeoCheckSuccess = completed
        WebViewManager.onCompletedGeoCheckError = error
    }

    fun doGeoCheck(geoPacket: String) {
        WebViewManager.doGeoCheck(geoPacket)
    }

    override fun isDisposed(): Boolean {
        return false
    }

    override fun dispose() {

    }
}
