/*
 * Drives the maintenance page through signals from the fake site. openPage clears earlier starts,
 * sends the active signal and builds ActivityMaintenancePage from the intent the betting activity
 * started, so each test calls it before reading the page. The first test then closes the page with
 * the inactive signal. The second checks a repeated signal, the check button, back and blank data.
 */
package com.talrolin.ui.betting

import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView

import com.framework.BettingScreen
import com.talrolin.qcasino.ia.R

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Maintenance signals from the site open and close the maintenance page. */
@RunWith(RobolectricTestRunner::class)
class MaintenanceTest {
    private val json = """{"title":"Planned maintenance","text":"Back at 06:00","footer":"f","retryAfter":300}"""

    private fun openPage(screen: BettingScreen): ActivityController<ActivityMaintenancePage> {
        // Cleared so that nextStartedActivity below can only return the intent this signal caused,
        // not one queued while the screen started.
        shadowOf(screen.activity).clearNextStartedActivities()
        screen.site.maintenanceActive(json)
        screen.idle(1)
        // setup() takes the page through create, start and resume, so its text views are filled
        // before the caller reads them.
        return Robolectric.buildActivity(ActivityMaintenancePage::class.java, shadowOf(screen.activity).nextStartedActivity).setup()
    }

    @Test
    fun activeOpensPageAndInactiveClosesItAndReloadsSite() {
        val screen = BettingScreen()
        val page = openPage(screen)
        assertEquals("Planned maintenance", page.get().findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("Back at 06:00", page.get().findViewById<TextView>(R.id.text_text).text.toString())

        // The view is moved away first, so the lastLoadedUrl check can only pass if the inactive
        // signal loaded the site address again.
        screen.webView.loadUrl("about:blank")
        screen.site.maintenanceInactive("")
        screen.idle(1)
        val close = shadowOf(screen.activity).nextStartedActivity
        assertTrue(close.getBooleanExtra("MAINTENANCE_PAGE_CLOSE", false))
        // singleTop: the page on top gets the close itself rather than a second page opening
        val info = screen.activity.packageManager.getActivityInfo(ComponentName(screen.activity, ActivityMaintenancePage::class.java), 0)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, info.launchMode)
        // Robolectric only records started intents and launches nothing, so the close intent is
        // handed to the open page by hand, the way singleTop would deliver it to onNewIntent.
        page.newIntent(close)
        assertTrue(page.get().isFinishing)
        assertEquals("http://127.0.0.1:5092", shadowOf(screen.webView).lastLoadedUrl)
        screen.close()
    }

    @Test
    fun repeatedActiveCheckButtonBackAndBlankData() {
        val screen = BettingScreen()
        val page = openPage(screen).get()
        // A second active signal while the page is up must start no second page, which the null
        // check below shows.
        screen.site.maintenanceActive(json)
        screen.idle(1)
        assertNull(shadowOf(screen.activity).nextStartedActivity)

        page.findViewById<Button>(R.id.button_check).performClick()
        screen.idle(1)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.progress).visibility)
        assertEquals(View.INVISIBLE, page.findViewById<View>(R.id.button_check).visibility)
        // The script is compared whole, with the spaces around the call.
        assertEquals("  window.mobileBridge.checkMaintenance();  ", screen.lastScript)

        page.onBackPressed()
        assertFalse(page.isFinishing)

        val blank = Intent(screen.activity, ActivityMaintenancePage::class.java).putExtra("MAINTENANCE_PAGE", " ")
        // Data that is only a space counts as none, and the page finishes as soon as it is set up.
        assertTrue(Robolectric.buildActivity(ActivityMaintenancePage::class.java, blank).setup().get().isFinishing)
        screen.close()
    }
}
