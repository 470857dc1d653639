/*
 * Dialog button handler that confirms back navigation. It loads the logout page unless the
 * embedded server is in use, then schedules IsBackPressedAllowedRunnable, and closes the dialog at
 * once.
 */
package com.talrolin.ui.betting

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.webkit.WebView

import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R

internal class IsBackPressedAllowedListener(val fragment: BettingFragmentNew) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!BuildConfig.USE_EMBEDDED_SERVER) {
            val webview =
                fragment.view!!.findViewById<WebView>(R.id.betting_content)
            webview?.loadUrl("https://betting.example/#/logout")
        }
        // Posted 1000 ms later on the main thread, so the dialog is dismissed before the back or
        // exit step runs.
        Handler(Looper.getMainLooper()).postDelayed(IsBackPressedAllowedRunnable(this), 1000)
        dialog.dismiss()
    }

}
