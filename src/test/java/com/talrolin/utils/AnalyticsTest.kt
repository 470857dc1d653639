/*
 * Checks that what the site and the app report reaches Firebase. The two shadow classes,
 * registered through @Config, take the place of the Firebase calls the app makes and record them
 * in the companion's collections, which the test then reads. The site side is reached through the
 * web view's AnalyticsWebInterface and the fake site's errorLogger and userAccountNumber calls.
 * Nothing here clears the collections, so event() takes the last matching entry.
 */
package com.talrolin.utils

import android.os.Bundle
import com.framework.BettingScreen
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.talrolin.ui.betting.BettingFragmentNew
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Analytics: what the site and the app report reaches Firebase Analytics and Crashlytics through
 * IGTAnalytics / IGTCrashlytics. Their servers can't be reached, so the shadows below keep what
 * the packages were handed.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnalyticsTest.Analytics::class, AnalyticsTest.Crashlytics::class])
class AnalyticsTest {

    @Implements(FirebaseAnalytics::class)
    class Analytics {
        @Implementation
        fun logEvent(name: String, params: Bundle?) { events.add(name to params) }

        @Implementation
        fun setUserProperty(name: String, value: String?) { properties[name] = value }

        @Implementation
        fun setUserId(id: String?) { properties["user_id"] = id }
    }

    @Implements(FirebaseCrashlytics::class)
    class Crashlytics {
        @Implementation
        fun log(message: String) { crashLog.add(message) }

        @Implementation
        fun setUserId(id: String) { crashLog.add("user $id") }
    }

    companion object {
        val events = mutableListOf<Pair<String, Bundle?>>()
        val properties = mutableMapOf<String, String?>()
        val crashLog = mutableListOf<String>()
    }

    /**
     * Takes the last match by name, so a repeated event is judged by its latest parameters. It
     * throws NoSuchElementException if the event never arrived, and gives null if it was logged
     * without a Bundle.
     */
    private fun event(name: String) = events.last { it.first == name }.second

    @Test
    fun siteAndAppEventsReachAnalytics() {
        val screen = BettingScreen()
        val analytics = shadowOf(screen.webView)
            .getJavascriptInterface("AnalyticsWebInterface") as BettingFragmentNew.AnalyticsWebInterface

        // The JSON values become typed Bundle entries: the whole number 5 is read back as a Long,
        // 1.5 as a Double and win as a String.
        analytics.logEvent("bet_placed", "{\"stake\":5,\"odds\":1.5,\"market\":\"win\"}")
        val params = event("bet_placed")!!
        assertEquals(5L, params.getLong("stake"))
        assertEquals(1.5, params.getDouble("odds"), 0.0)
        assertEquals("win", params.getString("market"))
        // A null params string still logs the event, with an empty Bundle rather than none.
        analytics.logEvent("page_view", null)
        assertTrue(event("page_view")!!.isEmpty)
        analytics.setUserProperty("favourite", "soccer")
        assertEquals("soccer", properties["favourite"])

        screen.site.errorLogger("bet slip failed")
        // The site's message reaches Crashlytics with the prefix "WebErrorLogger:: ".
        assertTrue(crashLog.contains("WebErrorLogger:: bet slip failed"))

        // login: user, login event, and the push registration, which fails without Play services
        screen.site.userAccountNumber("12345")
        screen.idle(1500)
        assertEquals("12345", properties["user_id"])
        assertTrue(crashLog.contains("user 12345"))
        assertEquals("12345", event(FirebaseAnalytics.Event.LOGIN)!!.getString("account"))
        // The push registration finishes later than the login reports, so until waits for its
        // failure event instead of checking right after idle.
        screen.until("the push registration failure") { events.any { it.first == "push_registration_failure" } }
        assertTrue(events.any { it.first == "push_registration_failure" })
        screen.close()
    }
}
