package com.framework.network

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager

/**
 * Registered by App for CONNECTIVITY_ACTION; tells every listener whether a network is now
 * connected.
 */
class NetworkStateReceiver : BroadcastReceiver() {

    private val listeners = ArrayList<NetworkStateReceiverListener>()

    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != ConnectivityManager.CONNECTIVITY_ACTION) return
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = NNetworkInfo(connectivityManager.activeNetworkInfo?.isConnected == true)
        // A copy, so a listener may remove itself while being told.
        for (l in ArrayList(listeners)) {
            l.onNetworkStateChange(info)
        }
    }

    fun addListener(l: NetworkStateReceiverListener) {
        if (!listeners.contains(l)) listeners.add(l)
    }

    fun removeListener(l: NetworkStateReceiverListener) {
        listeners.remove(l)
    }
}
