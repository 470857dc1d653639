/*
 * Forwards the session-expired data to the web view callback, and skips it when the callback is
 * null.
 */
package com.talrolin.ui.betting

internal class SessionExpiredRunnable(
    private val wvji: BettingFragmentNew.WebViewJavascriptInterface,
    private val data: String
) : Runnable {
    override fun run() {
        wvji.webViewCallback?.sessionExpired(data)
    }

}
