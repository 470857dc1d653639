/*
 * Presses back on the betting screen, using one BettingScreen per test, answers Yes in the exit
 * dialog and checks what happens after the delays. backAndAnswerYes checks that the dialog shows
 * the exit text and that the activity is still running 500 ms after Yes. It then idles 600 ms more
 * so the delayed action has run. Without a chosen bundle the activity finishes. After the
 * landing's sports button, Yes pops one back-stack entry and returns to the landing instead.
 */
package com.talrolin.ui.betting

import android.content.DialogInterface
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.framework.BettingScreen
import com.framework.FragmentAction
import com.framework.FragmentsNavigation
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.landing.LandingFragment

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Back on the betting screen asks to exit; Yes exits, or goes back when a bundle was chosen. */
@RunWith(RobolectricTestRunner::class)
class BackExitTest {

    private val screen = BettingScreen()

    @After
    fun tearDown() = screen.close()

    private fun backAndAnswerYes() {
        screen.activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.activity.getString(R.string.exit_app),
            dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle(500)
        assertFalse(screen.activity.isFinishing)
        // Past the 1 s delay, short of the process kill that follows an exit by 200 ms.
        screen.idle(600)
    }

    @Test
    fun yesExitsTheAppAfterADelayWithoutABundle() {
        backAndAnswerYes()
        assertTrue(screen.activity.isFinishing)
    }

    @Test
    fun yesGoesBackToTheLandingWhenABundleWasChosen() {
        screen.activity.navigateTo(FragmentAction(FragmentsNavigation.FRAGMENT_LANDING))
        screen.idle(100)
        val fm = screen.activity.supportFragmentManager
        val landing = fm.findFragmentById(R.id.main_fragment_container) as LandingFragment
        landing.requireView().findViewById<ImageButton>(R.id.imgbtnSports).performClick()
        screen.idle(100)
        // The count before back, compared with 2 after, shows that Yes pops exactly one entry.
        assertEquals(3, fm.backStackEntryCount)
        backAndAnswerYes()
        assertEquals(2, fm.backStackEntryCount)
        assertTrue(fm.findFragmentById(R.id.main_fragment_container) === landing)
        assertFalse(screen.activity.isFinishing)
    }
}
