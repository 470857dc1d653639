package com.framework

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.webkit.WebView

import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.BettingFragmentNew

import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.util.concurrent.TimeUnit

/**
 * Starts the app as the launcher does and plays the site: `site` is the `android` JavaScript
 * interface the betting screen registered, `lastScript` what the app evaluated last.
 * Call `close()` at the end so the embedded server frees its port.
 */
class BettingScreen {
    val controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    val activity: MainActivity = controller.get()

    init {
        idle(200)
    }

    val fragment: BettingFragmentNew =
        activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as BettingFragmentNew
    val webView: WebView = fragment.requireView().findViewById(R.id.betting_content)
    val site: BettingFragmentNew.WebViewJavascriptInterface
        get() = shadowOf(webView).getJavascriptInterface("android") as BettingFragmentNew.WebViewJavascriptInterface
    val lastScript: String?
        get() = shadowOf(webView).lastEvaluatedJavascript
    private val connectivity: ConnectivityManager = activity.getSystemService(ConnectivityManager::class.java)
    /** The network that was active at the start. */
    val online: NetworkInfo? = connectivity.activeNetworkInfo

    /** Makes [network] the active one (null: none) and tells the app, as the system does. */
    fun setNetwork(network: NetworkInfo?) {
        shadowOf(connectivity).setActiveNetworkInfo(network)
        activity.sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        idle()
    }

    /** Runs the main looper's tasks due within the next [millis] milliseconds. */
    fun idle(millis: Long = 0) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS)
    }

    /** Runs the main looper until [done], failing with [what] and the last script. */
    fun until(what: String, done: () -> Boolean) =
        waitUntil(5, { "expected $what, last script: $lastScript" }, done)

    /** Runs the main looper until the last script the app evaluated contains [text]. */
    fun waitFor(text: String) = until("'$text'") { lastScript?.contains(text) == true }

    fun close() {
        controller.pause().stop().destroy()
    }

    companion object {
        /**
         * Runs the main looper until [done] holds (answers arrive from other threads), moving its
         * clock on by [stepMs] each round; fails with [failure] after ten seconds.
         */
        fun waitUntil(stepMs: Long = 0, failure: () -> String = { "timed out" }, done: () -> Boolean) {
            val end = System.currentTimeMillis() + 10_000
            while (true) {
                shadowOf(Looper.getMainLooper()).idleFor(stepMs, TimeUnit.MILLISECONDS)
                if (done()) return
                if (System.currentTimeMillis() >= end) fail(failure())
                Thread.sleep(5)
            }
        }
    }
}
