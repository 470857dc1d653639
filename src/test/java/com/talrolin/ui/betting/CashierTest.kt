/*
 * Opens the cashier activity the way the site does, through a BettingScreen's site bridge, and
 * builds it from the intent the betting activity started. visit hands a URL to the cashier web
 * view's client and returns whether the client took over the loading. Each closing of the cashier
 * is expected to send one cashierClosed call to the site, read from lastScript after a short idle.
 * The wallet page and back report the return URL set with returnCashierURL, and each pnm path
 * reports a fixed word.
 */
package com.talrolin.ui.betting

import android.webkit.WebView

import com.framework.BettingScreen
import com.talrolin.qcasino.ia.R

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The cashier opened by the site, and what its closing reports back to the site. */
@RunWith(RobolectricTestRunner::class)
class CashierTest {

    private fun openCashier(screen: BettingScreen): ActivityCashier {
        // Clearing earlier starts makes nextStartedActivity this call's cashier intent rather than
        // one left from a previous loop round.
        shadowOf(screen.activity).clearNextStartedActivities()
        screen.site.openCashier("https://cashier.example/deposit")
        return Robolectric.buildActivity(ActivityCashier::class.java, shadowOf(screen.activity).nextStartedActivity).setup().get()
    }

    private fun visit(cashier: ActivityCashier, url: String): Boolean {
        val view = cashier.findViewById<WebView>(R.id.cashier_web_view)
        return shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, url)
    }

    @Test
    fun walletPageClosesCashierAndReportsReturnUrl() {
        val screen = BettingScreen()
        screen.site.returnCashierURL("/sports")
        val cashier = openCashier(screen)
        assertEquals("https://cashier.example/deposit",
            shadowOf(cashier.findViewById<WebView>(R.id.cashier_web_view)).lastLoadedUrl)
        // true means the client handled the wallet URL itself and closed the cashier instead of
        // loading the page.
        assertTrue(visit(cashier, "https://betting-site.example/account/wallet-page"))
        assertTrue(cashier.isFinishing)
        screen.idle(1)
        // JSONObject.quote adds the quotes and escaping, matching how the return URL is embedded
        // in the script.
        assertEquals("  window.mobileBridge.cashierClosed( " + JSONObject.quote("/sports") + " );  ", screen.lastScript)
        screen.close()
    }

    @Test
    fun pnmPathsReportTheirWordsAndBackReportsReturnUrl() {
        val screen = BettingScreen()
        val words = mapOf(
            "/account/pnm-payment-completed" to "pnmPaymentCompleted",
            "/account/pnm-payment-not-completed" to "pnmPaymentIncompleted",
            "/account/pnm-push" to "pnmCardCheck")
        for ((path, word) in words) {
            val cashier = openCashier(screen)
            // Only the path is given; the pnm path matches here even on the cashier's own host.
            visit(cashier, "https://cashier.example$path")
            assertTrue(cashier.isFinishing)
            screen.idle(1)
            assertEquals("  window.mobileBridge.cashierClosed( \"$word\" );  ", screen.lastScript)
        }
        val cashier = openCashier(screen)
        // An ordinary page loads normally and keeps the cashier open.
        assertFalse(visit(cashier, "https://cashier.example/step2"))
        assertFalse(cashier.isFinishing)
        // Set after the cashier opened, so back is expected to report the latest value, /casino.
        screen.site.returnCashierURL("/casino")
        cashier.onBackPressed()
        assertTrue(cashier.isFinishing)
        screen.idle(1)
        assertEquals("  window.mobileBridge.cashierClosed( " + JSONObject.quote("/casino") + " );  ", screen.lastScript)
        screen.close()
    }
}
