package com.framework.network

/**
 * The connectivity state handed to NetworkStateReceiverListener.
 */
class NNetworkInfo(val isConnected: Boolean)
