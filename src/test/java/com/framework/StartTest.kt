package com.framework

import com.talrolin.ui.Splash
import com.talrolin.ui.betting.BettingFragmentNew

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start: the host creates App, the launcher activity shows the betting screen, which loads the
 * bundled site from the embedded server, and the Splash opens on top. Prints what is on screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startShowsBettingScreenAndSplash() {
        val screen = BettingScreen()
        val url = shadowOf(screen.webView).lastLoadedUrl
        val onTop = shadowOf(screen.activity).nextStartedActivity.component!!.className
        println("Activity: ${screen.activity.javaClass.name}")
        println("Fragment: ${screen.fragment.javaClass.name}")
        println("WebView:  $url")
        println("On top:   $onTop")

        assertEquals(BettingFragmentNew::class.java, screen.fragment.javaClass)
        assertEquals("http://127.0.0.1:5092", url)
        assertEquals(Splash::class.java.name, onTop)
        screen.close()
    }
}
