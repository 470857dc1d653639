/*
 * Receives a String result and ignores it, including null.
 */
package com.talrolin.ui.betting

import android.webkit.ValueCallback

internal object LogOutFromWebCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {}
}
