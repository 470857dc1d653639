/*
 * Every method has an empty default body, so implementers override only the events they need.
 */
package com.talrolin.ui.betting

interface WebViewCallback {
    fun sessionTokens(data : String) {}
    fun sessionActive(data : String) {}
    fun sessionExpired(data : String) {}
}
