/*
 * The top-level initMicroBlink function takes a Context and returns without doing any work.
 */
package com.talrolin

import android.content.Context

fun initMicroBlink(context: Context) {
}
