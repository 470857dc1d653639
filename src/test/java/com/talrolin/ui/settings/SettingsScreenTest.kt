/*
 * Tests the settings screen inside the betting activity. start() builds the screen and, when
 * asked, makes AdminReceiver the active admin and device owner through the DevicePolicyManager
 * shadow. It then resets the kiosk singleton, opens SettingsFragment and returns its view.
 * dialog() clicks a button, fills the latest AlertDialog's fields and confirms it. The tests cover
 * the business unit and password rules, and the lock refused without device owner. With device
 * owner they cover the lock toggle, the system settings button, the update check against a local
 * UpdateServer, and back. tearDown closes the screen and any server a test started.
 */
package com.talrolin.ui.settings

import android.app.ActivityManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.DialogInterface
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.framework.BettingScreen
import com.framework.FragmentAction
import com.talrolin.AdminReceiver
import com.talrolin.Kiosk
import com.talrolin.api.UpdateServer
import com.talrolin.api.UpdateServer.Companion.UPDATES
import com.talrolin.qcasino.ia.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The settings screen, opened through MainActivity.navigateTo, and the kiosk mode it drives. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    /**
     * Stays null unless a test starts an UpdateServer, so tearDown closes a server only then.
     */
    private var api: UpdateServer? = null
    /**
     * Set by start(). tearDown reads it, so a test that never calls start() fails on an
     * uninitialised lateinit.
     */
    private lateinit var screen: BettingScreen

    @After
    fun tearDown() {
        screen.close()
        api?.close()
    }

    private fun start(deviceOwner: Boolean): View {
        screen = BettingScreen()
        val activity = screen.activity
        if (deviceOwner) {
            // Both are set before the fragment is opened, because the fragment reports missing
            // admin and owner as soon as it starts, as lockRefusedWithoutDeviceOwner shows.
            val admin = ComponentName(activity, AdminReceiver::class.java)
            val dpm = shadowOf(activity.getSystemService(DevicePolicyManager::class.java))
            dpm.setActiveAdmin(admin)
            dpm.setDeviceOwner(admin)
        }
        // The kiosk is a process-wide singleton: start each test unlocked.
        Kiosk.getInstance().enableKioskMode(false, activity)
        activity.navigateTo(FragmentAction(SettingsFragment::class.java.name))
        // idle runs the queued work, so the fragment transaction has been applied when
        // findFragmentById looks for it.
        screen.idle(100)
        return (activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container) as SettingsFragment).requireView()
    }

    private fun dialog(button: View, vararg texts: Pair<Int, String>) {
        button.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // A wrong id makes findViewById return null, and the !! then throws before the dialog is
        // confirmed.
        for ((id, text) in texts) dialog.findViewById<EditText>(id)!!.setText(text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs what the positive button queued, so toasts and saved values are in place for the
        // asserts.
        screen.idle()
    }

    @Test
    fun businessUnitIsSavedTrimmedAndPasswordChangeFollowsItsRules() {
        val view = start(deviceOwner = false)
        val preferences = screen.activity.preferences
        dialog(view.findViewById(R.id.button_enter_business_unit), R.id.edit_business_unit to "  BU-7 ")
        // The input "  BU-7 " is saved and shown as BU-7, trimmed at both ends.
        assertEquals("BU-7", preferences.getBusinessUnit())
        assertEquals("BU-7", view.findViewById<TextView>(R.id.text_view_enter_business_unit).text.toString())

        preferences.setPassword("current-1")
        val change = view.findViewById<Button>(R.id.button_change_password)
        val old = R.id.edit_text_old_password
        val new = R.id.edit_text_new_password
        val confirm = R.id.edit_text_confirm_new_password
        // Each case runs through one dialog: a wrong old password, a new one of seven characters
        // after trimming, a mismatched confirmation, then a valid change. Only the last case
        // changes the stored password. Inputs are trimmed, so " current-1 " matches the stored
        // value and " abcdefgh " is saved as abcdefgh, eight characters being enough.
        val cases = listOf(
            listOf("wrong", "abcdefgh", "abcdefgh") to R.string.password_incorrect,
            listOf(" current-1 ", " abcdefg ", " abcdefg ") to R.string.password_to_short,
            listOf("current-1", "abcdefgh", "abcdefgX") to R.string.confirm_password_wrong,
            listOf("current-1", " abcdefgh ", "abcdefgh") to R.string.password_changed)
        for ((input, toast) in cases) {
            dialog(change, old to input[0], new to input[1], confirm to input[2])
            assertEquals(screen.activity.getString(toast), ShadowToast.getTextOfLatestToast())
            val expected = if (toast == R.string.password_changed) "abcdefgh" else "current-1"
            assertEquals(expected, preferences.getPassword())
        }
    }

    @Test
    fun lockRefusedWithoutDeviceOwner() {
        val view = start(deviceOwner = false)
        // Both toasts come from starting the screen, before any click.
        assertTrue(ShadowToast.showedToast("not_device_admin"))
        assertTrue(ShadowToast.showedToast("not_device_owner"))
        view.findViewById<Button>(R.id.button_unlock_device).performClick()
        assertTrue(ShadowToast.showedToast("kiosk_not_permitted"))
        // The refused lock leaves the kiosk singleton off, and the button still offers to lock.
        assertFalse(Kiosk.getInstance().isKioskEnabled)
        assertEquals(screen.activity.getString(R.string.lock_device),
            view.findViewById<Button>(R.id.button_unlock_device).text.toString())
    }

    @Test
    fun lockUnlockUpdateCheckSystemSettingsAndLeaving() {
        val api = UpdateServer().also { this.api = it }
        val view = start(deviceOwner = true)
        val activity = screen.activity
        val lock = view.findViewById<Button>(R.id.button_unlock_device)
        val systemSettings = view.findViewById<Button>(R.id.button_settings)
        val checkUpdate = view.findViewById<Button>(R.id.button_check_update)
        // Read again on each call, so each assert sees the lock task state after the latest click.
        val lockTask = { activity.getSystemService(ActivityManager::class.java).lockTaskModeState }

        lock.performClick()
        assertTrue(Kiosk.getInstance().isKioskEnabled)
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, lockTask())
        assertEquals(activity.getString(R.string.unlock), lock.text.toString())
        assertEquals(View.GONE, systemSettings.visibility)
        assertEquals(View.GONE, checkUpdate.visibility)

        lock.performClick()
        assertFalse(Kiosk.getInstance().isKioskEnabled)
        assertEquals(ActivityManager.LOCK_TASK_MODE_NONE, lockTask())
        assertEquals(activity.getString(R.string.lock_device), lock.text.toString())
        assertEquals(View.VISIBLE, systemSettings.visibility)

        // Cleared so that the next started intent can only come from the settings click.
        shadowOf(activity).clearNextStartedActivities()
        systemSettings.performClick()
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // The start's own check ends with the error dialog for the 404; then ask explicitly.
        val failed = activity.getString(R.string.error_something_went_wrong)
        screen.until("the failure dialog") { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(android.R.id.message)?.text?.toString() == failed } }
        // Counted only after the failure dialog has shown, so the request made at start is already
        // included and the click below adds exactly one.
        val before = api.count(UPDATES)
        checkUpdate.performClick()
        screen.until("an update check") { api.count(UPDATES) > before }
        // until only waits for the count to rise; this equality proves that the click made one
        // request, not more.
        assertEquals(before + 1, api.count(UPDATES))

        // Back leaves the screen with kiosk mode on again; on two entries back finishes the app.
        activity.onBackPressed()
        // Leaving turns kiosk mode back on even though the test unlocked it above, and finishes
        // the activity.
        assertTrue(Kiosk.getInstance().isKioskEnabled)
        assertTrue(activity.isFinishing)
    }
}
