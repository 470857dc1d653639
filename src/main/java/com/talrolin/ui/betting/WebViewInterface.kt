package com.talrolin.ui.betting

/**
 * What NetworkReceiver asks of the betting screen.
 */
interface WebViewInterface {
    fun showNoNetwork()
    fun loadWeb()
}
