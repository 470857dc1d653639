package com.framework

import android.os.Looper
import android.webkit.WebView

import com.talrolin.qcasino.ia.R
import com.talrolin.ui.Splash
import com.talrolin.ui.betting.BettingFragmentNew

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import java.util.concurrent.TimeUnit

/**
 * The start: the host creates App, the launcher activity shows the betting screen, which loads the
 * bundled site from the embedded server, and the Splash opens on top. Prints what is on screen.
 */
@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun startShowsBettingScreenAndSplash() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = controller.get()
        shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS)

        val fragment = activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!
        val url = shadowOf(fragment.requireView().findViewById<WebView>(R.id.betting_content)).lastLoadedUrl
        val onTop = shadowOf(activity).nextStartedActivity.component!!.className
        println("Activity: ${activity.javaClass.name}")
        println("Fragment: ${fragment.javaClass.name}")
        println("WebView:  $url")
        println("On top:   $onTop")

        assertEquals(BettingFragmentNew::class.java, fragment.javaClass)
        assertEquals("http://127.0.0.1:5092", url)
        assertEquals(Splash::class.java.name, onTop)
        controller.pause().stop().destroy()
    }
}
