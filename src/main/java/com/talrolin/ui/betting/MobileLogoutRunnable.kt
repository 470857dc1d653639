/*
 * On mobile logout, cancels geolocation through the fragment's geo-state context.
 */
package com.talrolin.ui.betting

internal class MobileLogoutRunnable(val wvji: BettingFragmentNew.WebViewJavascriptInterface) :
    Runnable {
    override fun run() {
        wvji.fragment.geoStateContextNew.cancelGeolocation()
    }
}
