/*
 * Hosts a WebView for the cashier page, loading the URL passed in the CASHIER_URL extra. Its
 * WebViewClient watches each navigation, and certain account paths close the screen after
 * reporting to WebViewManager.callCloseChasier, sometimes with a result tag. Leaving with the back
 * key reports a close with no tag.
 */
package com.talrolin.ui.betting

import android.os.Bundle
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.framework.Logger
import com.framework.WebViewManager
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R

class ActivityCashier : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cashier)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.hide()
        // JavaScript, DOM storage and database storage are on for the page; file access is off;
        // remote debugging follows the build type.
        val webSettings = findViewById<WebView>(R.id.cashier_web_view).settings
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = false
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        findViewById<WebView>(R.id.cashier_web_view).webChromeClient = WebChromeClient()
        findViewById<WebView>(R.id.cashier_web_view).webViewClient =
            object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    // These tests come first, so a URL that matches one of them is closed without
                    // a tag before any pnm test runs; returning true stops the WebView from
                    // loading it.
                    if (url.contains("/account/wallet-page") ||
                        url.contains("/account/funding-sightline") ||
                        url.contains("/account/sightline") ||
                        url.contains("/account/sightline-sb")
                    ) {
                        WebViewManager.callCloseChasier()
                        this@ActivityCashier.finish()
                        return true
                    }
                    // Payment completion closes with the "pnmPaymentCompleted" tag and also blocks
                    // the load.
                    if (url.contains("/account/pnm-payment-completed")) {
                        Logger.d("ActivityCashier", "$url, pnm-payment-completed ")
                        WebViewManager.callCloseChasier("pnmPaymentCompleted")
                        this@ActivityCashier.finish()
                        return true
                    }
                    // These two branches close the screen but fall through to return false, so the
                    // WebView is still allowed to start loading the URL. This pattern has no
                    // leading slash, unlike the others.
                    if (url.contains("account/pnm-payment-not-completed")) {
                        Logger.d("ActivityCashier", "$url, pnm-payment-not-completed")
                        WebViewManager.callCloseChasier("pnmPaymentIncompleted")
                        this@ActivityCashier.finish()
                    } else if (url.contains("/account/pnm-push")) {
                        Logger.d("ActivityCashier", "$url, pnm-push")
                        WebViewManager.callCloseChasier("pnmCardCheck")
                        this@ActivityCashier.finish()
                    }
                    return false
                }
            }
        // If the extra is missing, an empty string is loaded.
        val preLoadedUrl = intent.getStringExtra("CASHIER_URL")
        findViewById<WebView>(R.id.cashier_web_view).loadUrl(preLoadedUrl ?: "")
    }

    /**
     * Runs the normal back handling, then reports a close with no tag, the same call the wallet
     * paths make.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        WebViewManager.callCloseChasier()
    }
}
