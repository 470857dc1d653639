package com.talrolin.ui.betting

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered for CONNECTIVITY_ACTION: shows the no-network dialog when the connection is lost and
 * reloads the site when it comes back.
 */
class NetworkReceiver(private val webViewInterface: WebViewInterface) : BroadcastReceiver() {

    private var disconnected = false

    override fun onReceive(context: Context, intent: Intent) {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val connected = cm.activeNetworkInfo?.isConnected == true
        if (!connected) {
            if (!disconnected) {
                disconnected = true
                webViewInterface.showNoNetwork()
            }
        } else if (disconnected) {
            disconnected = false
            webViewInterface.loadWeb()
        }
    }
}
