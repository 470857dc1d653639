package com.talrolin

import android.content.Context
import android.webkit.WebView

import com.framework.Logger

/**
 * No-op attribution set-up: this variant has no attribution SDK.
 */
fun initAdjust(context: Context, webView: WebView)
{
    Logger.d("AdjustNOOP", "empty initAdjust")
}
