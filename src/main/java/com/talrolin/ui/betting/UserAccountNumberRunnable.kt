/*
 * Completes login once the account number arrives. It marks login done, stores the ASP.NET session
 * cookie and the user ID, and passes the ID to analytics and crash reporting. It then runs the
 * biometric PIN check and push registration, and finally starts geo checking.
 */
package com.talrolin.ui.betting

import android.widget.Toast

import com.framework.BiometricIDAuth
import com.framework.WebViewManager
import com.framework.utils.UIUtils
import com.talrolin.utils.IGTAnalytics
import com.talrolin.utils.IGTCrashlytics

internal class UserAccountNumberRunnable(
    private val wvji: BettingFragmentNew.WebViewJavascriptInterface,
    private val userAccountNumber: String
) : Runnable {
    override fun run() {
        wvji.fragment.logInDone = true
        if (wvji.fragment.showDebugToast)
            // The raw account number is shown in a toast only when showDebugToast is on.
            Toast.makeText(wvji.fragment.context, userAccountNumber, Toast.LENGTH_LONG).show()

        // The session cookie is read from the betting URL before the user ID is stored.
        wvji.fragment.preference.setAspDotNetSessionID(
            UIUtils.getCookie(wvji.fragment.preference.getUrlBetting(), "ASP.NET_SessionId"))
        wvji.fragment.preference.run {
            setUserID(userAccountNumber)
        }
        IGTAnalytics.setUserID(userAccountNumber)
        IGTCrashlytics.setUserId(userAccountNumber)
        IGTAnalytics.trackLogin(userAccountNumber)
        BiometricIDAuth.checkPinAfterLogIn()
        IGTAnalytics.setInfoCheck("")
        WebViewManager.registerPush()
        // Geo checking is started last, after all the login bookkeeping above.
        wvji.fragment.startGeoChecking()
    }

}
