/*
 * Receives a String result and ignores it, whatever the value, including null.
 */
package com.talrolin.ui.betting

import android.webkit.ValueCallback

internal object GeolocationFailedCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
        /*empty*/
    }
}
