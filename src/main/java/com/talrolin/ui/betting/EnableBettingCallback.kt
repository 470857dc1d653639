/*
 * Receives a String result and discards it, doing nothing for any value, including null.
 */
package com.talrolin.ui.betting

import android.webkit.ValueCallback

internal object EnableBettingCallback : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {/*empty*/
    }

}
