/*
 * Closes the maintenance page only when the interface records it as showing. It restarts the
 * maintenance activity with a close flag and reloads the betting WebView from the local address.
 */
package com.talrolin.ui.betting

import android.content.Intent
import android.webkit.WebView

import com.talrolin.qcasino.ia.R

internal class MaintenanceInactiveRunnable(private val wvji: BettingFragmentNew.WebViewJavascriptInterface) :
    Runnable {
    override fun run() {
        if (wvji.maintenancePageVisible) {
            val i = Intent(wvji.fragment.context, ActivityMaintenancePage::class.java)
            i.putExtra("MAINTENANCE_PAGE_CLOSE", true)
            wvji.fragment.startActivity(i)

            val webview = wvji.fragment.view!!.findViewById<WebView>(R.id.betting_content)
            webview?.loadUrl("http://127.0.0.1:5092")
            // Cleared last, so repeat calls do nothing until MaintenanceActiveRunnable sets the
            // flag again.
            wvji.maintenancePageVisible = false
        }
    }

}
