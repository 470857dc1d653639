/*
 * Shows the fragment's pending location error as a dialog. A session timeout first logs the web
 * session out and gets an info title; every other code gets an error title.
 */
package com.talrolin.ui.betting

import com.talrolin.qcasino.ia.R
import com.talrolin.utils.GeoUtil

/**
 * show error
 */
internal class ShowLocationMessageRunnable(private val wvji: BettingFragmentNew.WebViewJavascriptInterface) :
    Runnable {
    override fun run() {
        // Does nothing when no error is pending.
        if (wvji.fragment.messageErrorResponse != null) {
            val locationErrorResponse = wvji.fragment.messageErrorResponse!!
            if (locationErrorResponse.errorCode == LocationErrorResponseErrorCode.SESSION_TIME_OUT_ERROR) {
                wvji.fragment.logOutFromWeb()
            }
            GeoUtil.showInfo(
                wvji.fragment.context!!,
                if (locationErrorResponse.errorCode == LocationErrorResponseErrorCode.SESSION_TIME_OUT_ERROR) R.string.info else R.string.error,
                locationErrorResponse.message,
                onCancelAction = {},
                onRetryAction = if (locationErrorResponse.tryAgain) {
                    {
                        // Retry is offered only when tryAgain is set. Retry restarts geo checking
                        // and then clears the pending error, so the same message is not shown
                        // again.
                        wvji.fragment
                            .startGeoChecking()
                        wvji.fragment.messageErrorResponse = null
                    }
                } else null
            )
        }
    }

}
