/*
 * Opens the maintenance page activity with the received data under MAINTENANCE_PAGE, then records
 * that the page is showing.
 */
package com.talrolin.ui.betting

import android.content.Intent

internal class MaintenanceActiveRunnable(
    private val wvji: BettingFragmentNew.WebViewJavascriptInterface,
    private val data: String
) : Runnable {
    override fun run() {
        val i = Intent(wvji.fragment.context, ActivityMaintenancePage::class.java)
        i.putExtra("MAINTENANCE_PAGE", data)
        wvji.fragment.startActivity(i)
        // MaintenanceInactiveRunnable reads this flag to decide whether there is a page to close.
        wvji.maintenancePageVisible = true
    }

}
