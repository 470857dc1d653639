/*
 * Drives the landing, permissions and login screens inside a Robolectric activity held by a
 * BettingScreen, opening each one with navigateTo and reading the fragment in the main container.
 * The screen is created on first use in a test, and the login tests also create a MockWebServer.
 * tearDown releases both and clears the API URL property that startWithLoginServer sets. The login
 * server records only requests to the token path in logins and answers every other path with 404.
 * This lets the tests count form submissions apart from other traffic.
 */
package com.talrolin.ui

import android.Manifest
import android.content.pm.PackageManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton

import androidx.fragment.app.Fragment

import com.framework.BettingScreen
import com.framework.FragmentAction
import com.framework.FragmentsNavigation
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.BettingFragmentNew
import com.talrolin.ui.landing.LandingFragment
import com.talrolin.ui.login.LoginFragment
import com.talrolin.ui.permissions.PermissionsFragment

import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Landing, permissions and login screens, opened through MainActivity.navigateTo. */
@RunWith(RobolectricTestRunner::class)
class ScreensTest {

    /**
     * Both stay null until a test needs them, and tearDown accepts either being unset.
     */
    private var server: MockWebServer? = null
    private var screen: BettingScreen? = null

    @After
    fun tearDown() {
        screen?.close()
        server?.shutdown()
        System.clearProperty("app.api.url")
    }

    /**
     * Reuses a screen the test already built, as the landing test does to seed the back stack, or
     * else creates one. It then idles 100 ms so the navigation commits before top() reads the
     * container.
     */
    private fun open(tag: String): Fragment {
        val s = screen ?: BettingScreen().also { screen = it }
        s.activity.navigateTo(FragmentAction(tag))
        s.idle(100)
        return top()
    }

    /**
     * The double-bang fails the test with a NullPointerException if no screen exists or the
     * container is empty.
     */
    private fun top(): Fragment =
        screen!!.activity.supportFragmentManager.findFragmentById(R.id.main_fragment_container)!!

    @Test
    fun landingStoresBundleNameAndOpensBetting() {
        // an unnamed entry on top of the back stack is no current screen
        screen = BettingScreen().apply {
            activity.supportFragmentManager.beginTransaction().add(Fragment(), "unnamed").addToBackStack(null).commit()
            // Runs the commit so the unnamed entry is in place before open() navigates.
            idle()
        }
        val landing = open(FragmentsNavigation.FRAGMENT_LANDING) as LandingFragment
        landing.requireView().findViewById<ImageButton>(R.id.imgbtnRace).performClick()
        screen!!.idle(100)
        // The race button is expected to store its bundle name in the betting fragment's
        // preferences and to replace the landing with the betting screen.
        assertEquals("race", screen!!.fragment.preference.bundleName)
        assertTrue(top() is BettingFragmentNew)
    }

    @Test
    fun permissionsGrantedCreatesLocationClientAndOpensBetting() {
        // Granting both permissions before opening lets the screen pass straight on to betting
        // without a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        open(FragmentsNavigation.FRAGMENT_PERMISSIONS)
        val activity = screen!!.activity
        assertTrue(top() is BettingFragmentNew)
        assertTrue(activity.preferences.isPermissionsAccepted)
        // The client is read through reflection from a private field, and a non-null value shows
        // that the granted path set it up.
        val client = activity.geoManager.javaClass.getDeclaredField("geoComplyClient")
        client.isAccessible = true
        assertNotNull(client.get(activity.geoManager))
    }

    @Test
    fun permissionsDeniedAsksOnceAndStays() {
        val permissions = open(FragmentsNavigation.FRAGMENT_PERMISSIONS) as PermissionsFragment
        val activity = screen!!.activity
        // Without grants, opening the screen makes one request with code 1, and the denied result
        // below answers that request.
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        activity.onRequestPermissionsResult(1, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        // The pause/resume cycle lets the activity act on the denied result, which the test
        // expects to produce a dialog.
        screen!!.controller.pause().resume()
        screen!!.idle(100)
        val denied = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        denied.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        screen!!.idle(100)
        assertFalse(activity.preferences.isPermissionsAccepted)
        assertTrue(top() === permissions)
        // Resuming again does not ask a second time.
        screen!!.controller.pause().resume()
        screen!!.idle(100)
        // The recorded request is still the same object, which shows that no second request was
        // made.
        assertTrue(asked === shadowOf(activity).lastRequestedPermission)
    }

    /**
     * Only token-path requests land here, and each one is answered with the code and body passed
     * to startWithLoginServer.
     */
    private val logins = ArrayList<RecordedRequest>()

    private fun startWithLoginServer(code: Int, body: String) {
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    if (request.path != "/api-token-auth/") return MockResponse().setResponseCode(404)
                    logins.add(request)
                    return MockResponse().setResponseCode(code).setBody(body)
                }
            }
        }
        System.setProperty("app.api.url", server!!.url("/").toString())
    }

    /**
     * Acts on whatever fragment is on top, so the caller must already have the login page open.
     */
    private fun login(user: String, password: String) {
        val view = top().requireView()
        view.findViewById<EditText>(R.id.edit_text_user_name).setText(user)
        view.findViewById<EditText>(R.id.edit_text_password).setText(password)
        view.findViewById<Button>(R.id.button_login).performClick()
    }

    @Test
    fun loginStoresTokenAndClosesScreen() {
        startWithLoginServer(200, """{"token":"tok-1","username":"ann"}""")
        assertTrue(open(FragmentsNavigation.FRAGMENT_LOGIN_PAGE) is LoginFragment)
        val preferences = screen!!.activity.preferences
        login("ann", "secret")
        // Polls instead of idling a fixed time, because the server's answer arrives
        // asynchronously.
        screen!!.until("login") { preferences.isLoggedIn }
        // single() also fails if more than one login reached the server, and the body shows the
        // form-encoded user-then-password order.
        assertEquals("username=ann&password=secret", logins.single().body.readUtf8())
        assertTrue(preferences.isLoggedIn)
        assertEquals("tok-1", preferences.getToken())
        assertTrue(top() is BettingFragmentNew)
    }

    @Test
    fun loginSendsNothingForBlankFieldsAndReportsErrors() {
        startWithLoginServer(400, """{"non_field_errors":["bad"]}""")
        val fragment = open(FragmentsNavigation.FRAGMENT_LOGIN_PAGE)
        // A whitespace-only user or password counts as blank, so neither press reaches the server.
        login("ann", "  ")
        login(" ", "secret")
        // The start's own update check (answered 404) ends with an error dialog first.
        screen!!.until("a dialog") { ShadowDialog.getShownDialogs().isNotEmpty() }
        assertEquals(0, logins.size)
        // The dialog count is taken before the real attempt so the wait below can detect the new
        // dialog.
        val dialogs = ShadowDialog.getShownDialogs().size
        login("ann", "wrong")
        screen!!.until("another dialog") { ShadowDialog.getShownDialogs().size > dialogs }
        assertEquals(1, logins.size)
        assertFalse(screen!!.activity.preferences.isLoggedIn)
        assertTrue(top() === fragment)
        val error = ShadowDialog.getLatestDialog().findViewById<android.widget.TextView>(android.R.id.message)
        // The test expects the generic error string rather than the server's message from the 400
        // body.
        assertEquals(screen!!.activity.getString(R.string.error_something_went_wrong), error.text.toString())
    }
}
