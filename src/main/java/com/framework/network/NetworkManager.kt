package com.framework.network

/**
 * Current connectivity, and listeners told by NetworkStateReceiver when it changes.
 */
interface NetworkManager {
    fun isNetworkAvailable(): Boolean
    fun addListener(l: NetworkStateReceiverListener)
    fun removeListener(l: NetworkStateReceiverListener)
}
