/*
 * Takes the betting screen through a network loss and return, and takes DefaultErrorHandler
 * through a failed update check and an offline error. Both run against an UpdateServer whose
 * answers are set per path and whose requests are counted. Dialogs are taken from the latest one
 * shown and confirmed by pressing OK. Started activities are read from the activity's shadow
 * queue. waitUntil covers answers that arrive on other threads.
 */
package com.framework.network

import android.content.Context
import android.content.DialogInterface
import android.net.ConnectivityManager
import android.provider.Settings
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.framework.BettingScreen
import com.framework.BettingScreen.Companion.waitUntil
import com.framework.reactive.DefaultErrorHandler
import com.talrolin.api.UpdateServer
import com.talrolin.api.UpdateServer.Companion.UPDATES
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.NetworkReceiver

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

import java.io.IOException

/** Job 18: network state (NetworkStateReceiver, the betting screen's NetworkReceiver) and DefaultErrorHandler. */
@RunWith(RobolectricTestRunner::class)
class NetworkStateTest {
    /**
     * Answers the update check and is closed after each test, so its port is freed.
     */
    private val api = UpdateServer()

    @After
    fun tearDown() = api.close()

    private fun latestDialog(screen: BettingScreen, text: Int): AlertDialog {
        // Checks that the most recent dialog carries the expected message, so the test fails if
        // another dialog is on top.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.activity.getString(text), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        return dialog
    }

    /** Presses OK; the dialog hands the press on through the main looper. */
    private fun ok(screen: BettingScreen, dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
    }

    @Test
    fun lossShowsNoNetworkAndReturnReloadsSiteAndChecksForUpdate() {
        api.answers[UPDATES] = """{"MIOSK":[{"Hidden":false,"Size":1,"MD5":"","URL":"a.apk","VersionCode":1002,"VersionName":"3.2"}]}"""
        val screen = BettingScreen()
        // The start makes the first update check. Waiting for it keeps it apart from the check
        // made when the network returns.
        waitUntil { api.count(UPDATES) == 1 }

        screen.setNetwork(null)
        ok(screen, latestDialog(screen, R.string.no_internet_description))
        // OK on the no-network dialog opens the Wi-Fi settings.
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen.activity).nextStartedActivity.action)

        // A blank page is loaded first, so the later URL check proves the site was reloaded.
        screen.webView.loadUrl("about:blank")
        // Restoring the network captured at start triggers both the reload and a second update
        // check.
        screen.setNetwork(screen.online)
        assertEquals("http://127.0.0.1:5092", shadowOf(screen.webView).lastLoadedUrl)
        waitUntil { api.count(UPDATES) == 2 }
        screen.close()
        // Closing the screen must unregister the betting screen's NetworkReceiver from the
        // application.
        assertTrue(shadowOf(screen.activity.application).registeredReceivers.none { it.broadcastReceiver is NetworkReceiver })
    }

    @Test
    fun errorsShowGenericDialogOrOfflineDialogOpeningWifiSettings() {
        // With this answer the update check fails, and the generic error dialog appears.
        api.answers[UPDATES] = "500"
        val screen = BettingScreen()
        waitUntil { ShadowDialog.getLatestDialog() is AlertDialog }
        val generic = latestDialog(screen, R.string.error_something_went_wrong)
        // Drains the activities started so far, so the later null check sees only what OK starts.
        while (shadowOf(screen.activity).nextStartedActivity != null) Unit
        ok(screen, generic)
        assertFalse(generic.isShowing)
        // OK on the generic dialog closes it and starts no activity.
        assertNull(shadowOf(screen.activity).nextStartedActivity)

        val cm = screen.activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, DefaultErrorHandler turns the IOException into the no-network
        // dialog instead of the generic one.
        shadowOf(cm).setActiveNetworkInfo(null)
        DefaultErrorHandler(screen.activity, NetworkManagerImp(NetworkStateReceiver(), cm)).error(IOException("offline"))
        ok(screen, latestDialog(screen, R.string.no_internet_description))
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(screen.activity).nextStartedActivity.action)
        screen.close()
    }
}
