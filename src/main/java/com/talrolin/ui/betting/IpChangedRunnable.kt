/*
 * Restarts the geolocation check after an IP address change. It first clears the fragment's
 * successful-check flag, then requests a new check that shows progress and gives the IP change as
 * its reason.
 */
package com.talrolin.ui.betting

import com.talrolin.ui.betting.geostates.NGeoStateCheckImp

internal class IpChangedRunnable(private val wvji: BettingFragmentNew.WebViewJavascriptInterface) :
    Runnable {
    override fun run() {
        wvji.fragment.successfulGeoChecked = false
        wvji.fragment.geoStateContextNew.requestGeolocation(
            NGeoStateCheckImp(
                wvji.fragment,
                wvji.fragment, true, "Android IP address changed"
            )
        )
    }

}
