/*
 * Answers connectivity queries from ConnectivityManager and passes listener registration straight
 * to NetworkStateReceiver, keeping no state of its own.
 */
package com.framework.network

import android.net.ConnectivityManager
import android.net.NetworkInfo

class NetworkManagerImp(private val networkStateReceiver: NetworkStateReceiver,
                        private val connectivityManager: ConnectivityManager): NetworkManager{
    override fun isNetworkAvailable(): Boolean {
        val activeNetwork: NetworkInfo? = connectivityManager.activeNetworkInfo
        // With no active network the safe call yields null, which is not true, so the result is
        // false; a connecting network counts as available.
        return activeNetwork?.isConnectedOrConnecting == true
    }

    override fun addListener(l: NetworkStateReceiverListener) {
        networkStateReceiver.addListener(l)
    }

    override fun removeListener(l: NetworkStateReceiverListener) {
        networkStateReceiver.removeListener(l)
    }
}
