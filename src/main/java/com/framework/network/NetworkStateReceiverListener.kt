/*
 * Told by NetworkStateReceiver of the connectivity state on each broadcast it handles.
 */
package com.framework.network

interface NetworkStateReceiverListener {
    fun onNetworkStateChange(info: NNetworkInfo)
}
