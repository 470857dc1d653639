package com.talrolin.ui.betting

import com.talrolin.ui.betting.geostates.NGeoStateCheck
import com.talrolin.ui.betting.geostates.NGeoStateCheckImp
import com.talrolin.ui.betting.geostates.NGeolocationScheduler

internal class IpChangedRunnable(private val wvji: BettingFragmentNew.WebViewJavascriptInterface) :
    Runnable {
    override fun run() {
        // Cleared first so no earlier success stands while a fresh auto-restarting check runs for
        // the IP change.
        wvji.fragment.successfulGeoChecked = false
        wvji.fragment.geoStateContextNew.requestGeolocation(
            NGeoStateCheckImp(
                wvji.fragment,
                wvji.fragment as NGeolocationScheduler, true, "Android IP address changed"
            ) as NGeoStateCheck
        )
    }

}
