/*
 * Checks the update notice that Splash builds from the UPDATE_INFO answer of an UpdateServer,
 * which is closed after each test. notice() builds the JSON with a build number, a mandatory flag
 * and an ignoreVersion. The tests vary these values to show when the notice appears and when
 * Splash just finishes. updateScreen polls until the update button exists, because the notice is
 * laid out only after the answer arrives.
 */
package com.talrolin.ui

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.framework.BettingScreen
import com.framework.BettingScreen.Companion.waitUntil
import com.talrolin.api.UpdateServer
import com.talrolin.api.UpdateServer.Companion.UPDATE_INFO
import com.talrolin.qcasino.ia.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 2: the update notice the Splash shows on start (updates_android.json). */
@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val api = UpdateServer()

    @After
    fun tearDown() = api.close()

    /**
     * Only build, mandatory and ignoreVersion vary between tests, while the texts and store
     * address stay the same.
     */
    private fun notice(build: Int, mandatory: Boolean = false, ignore: Int = 0) =
        """{"build":$build,"ignoreVersion":$ignore,"mandatory":$mandatory,"doNotShowInReleaseMode":true,
            "title":"New version","subTitle":"3.3","content":"Fixes","url":"https://store.example/app"}"""

    private fun splash(intent: Intent? = null) = Robolectric.buildActivity(Splash::class.java, intent).setup().get()

    private fun updateScreen(splash: Splash): View {
        waitUntil { splash.findViewById<View>(R.id.button_update) != null }
        return splash.findViewById(R.id.button_update)
    }

    @Test
    fun startShowsOptionalUpdateNotice() {
        api.answers[UPDATE_INFO] = notice(1003)
        val screen = BettingScreen()
        // Splash is started with the intent the betting screen's activity launched, so the test
        // follows the app's own start path.
        val splash = splash(shadowOf(screen.activity).nextStartedActivity)

        val update = updateScreen(splash)
        assertEquals("New version", splash.findViewById<TextView>(R.id.text_title).text.toString())
        assertEquals("3.3", splash.findViewById<TextView>(R.id.text_subtitle).text.toString())
        assertEquals("Fixes", splash.findViewById<TextView>(R.id.text_content).text.toString())
        update.performClick()
        val store = shadowOf(splash).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(Uri.parse("https://store.example/app"), store.data)
        // Opening the store leaves an optional notice on screen, and only the close button
        // finishes Splash.
        assertFalse(splash.isFinishing)
        val close = splash.findViewById<View>(R.id.button_close)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        assertTrue(splash.isFinishing)
        screen.close()
    }

    @Suppress("DEPRECATION")
    @Test
    fun mandatoryUpdateHasNoWayOut() {
        api.answers[UPDATE_INFO] = notice(1003, mandatory = true)
        val splash = splash()
        updateScreen(splash)
        // A mandatory notice hides the close button and ignores back, so Splash stays open.
        assertEquals(View.INVISIBLE, splash.findViewById<View>(R.id.button_close).visibility)
        splash.onBackPressed()
        assertFalse(splash.isFinishing)
    }

    @Test
    fun closesWhenBuildIsCurrentOrIgnoredOrLookupFails() {
        // notice(1002) and notice(1003, ignore = 1002) both finish with no notice, while
        // notice(1003) in the first test shows one. The string "500" is not update JSON, so the
        // lookup fails. The answer is also assertNull's message, which labels the failing case.
        for (answer in listOf(notice(1002), notice(1003, ignore = 1002), "500")) {
            api.answers[UPDATE_INFO] = answer
            val splash = splash()
            waitUntil(100) { splash.isFinishing }
            assertNull(answer, splash.findViewById(R.id.button_update))
        }
    }
}
