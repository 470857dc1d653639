/*
 * Plays the site's side of the location flow against a fresh BettingScreen per test. Calls on
 * screen.site act as the site calling the app, and lastScript or waitFor shows what the app sent
 * back. The helpers run in order: login grants location, sends the account number and waits for
 * the licence request. licence answers that request and waits for validateGeolocation. answer
 * feeds a validation result and waits for the expected script. context exposes the fragment's
 * check state, where geoStateCheckCurrent holds the running check and is null between checks.
 */
package com.talrolin.ui.betting

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.webkit.CookieManager

import com.framework.BettingScreen
import com.framework.BettingScreen.Companion.waitUntil
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.geostates.GeoStateCheckDummy
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextImp

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Login, the location check, sessions, logout, IP change and the location permission, played by
 * the site through the `android` interface from MainActivity.
 */
@RunWith(RobolectricTestRunner::class)
class LocationCheckTest {
    private lateinit var screen: BettingScreen
    private val location = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
    /**
     * Being a getter, it reads the current screen's fragment each time, and the cast fails if the
     * context is of another type.
     */
    private val context get() = screen.fragment.geoStateContextNew as NGeoStateCheckContextImp

    @Before fun start() { screen = BettingScreen() }

    @After fun close() = screen.close()

    private fun login(user: String = "1234") {
        shadowOf(screen.activity.application).grantPermissions(*location)
        screen.site.userAccountNumber(user)
        screen.idle(1600)
        screen.waitFor("getLicense")
    }

    private fun licence(ms: Long = 600000) {
        // The default of 600000 ms gives the licence ten minutes, long enough that a retry can
        // reuse it.
        screen.site.licenseSuccess("""{"result":{"License":"LIC-1","ExpiresInMilliseconds":$ms}}""")
        screen.waitFor("validateGeolocation(")
    }

    private fun answer(json: String, expect: String) {
        screen.site.validateGeolocationSuccess(json)
        screen.waitFor(expect)
    }

    /**
     * NextGeolocationInSeconds is stored in milliseconds, so valid(60) becomes 60000.
     */
    private fun valid(seconds: Int) = """{"result":{"IsValid":true,"NextGeolocationInSeconds":$seconds}}"""

    @Test
    fun loginStoresUserAndSessionThenStartsCheck() {
        // An empty account number shows a toast and leaves logInDone false.
        screen.site.userAccountNumber("")
        assertEquals("Login failed please try again.", ShadowToast.getTextOfLatestToast())
        assertFalse(screen.fragment.logInDone)

        // a value-less cookie that names the session is passed over
        CookieManager.getInstance().setCookie("/fromwebview", "ASP.NET_SessionId_seen")
        // Both cookies are set on the same URL, and only the one carrying a value supplies the
        // stored session id.
        CookieManager.getInstance().setCookie("/fromwebview", "ASP.NET_SessionId=s3ss")
        login("1234")
        assertTrue(screen.fragment.logInDone)
        assertEquals("1234", screen.fragment.preference.getUserID())
        assertEquals("s3ss", screen.fragment.preference.getAspDotNetSessionID())
    }

    @Test
    fun validAnswerVerifiesLocationOnceAndSchedulesNext() {
        login("1234")
        licence()
        // the location client's packet carries the stored user and licence to the site
        assertTrue(screen.lastScript!!.contains("1234") && screen.lastScript!!.contains("LIC-1"))
        answer(valid(60), "locationVerified")
        assertEquals("LIC-1", screen.fragment.preference.getLicence())
        assertEquals(60000L, screen.fragment.preference.geNextGeolocationInMillSeconds())
        // After a valid answer the check has ended and the next one is only scheduled, so nothing
        // is current.
        assertNull(context.geoStateCheckCurrent)
    }

    @Test
    fun invalidAnswerFailsAndShowLocationMessageShowsErrorWithRetry() {
        login()
        licence()
        answer("""{"result":{"IsValid":false,"ErrorMessage":"OUT_OF_BOUNDARY"}}""", "geolocationFailed")
        // The id in this script is the one the site passes back to showLocationMessage below.
        assertEquals("   window.mobileBridge.geolocationFailed( {'count':1 , 'id': 1 } ); ", screen.lastScript)

        screen.site.showLocationMessage("1")
        screen.idle(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.activity.getString(R.string.error), shadowOf(dialog).title)
        assertEquals("You are outside the area where betting is allowed.", shadowOf(dialog).message)
        // retry runs a fresh check; the licence is still valid, so it goes straight to validation
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
        // Retry clears the stored error before the new check starts.
        assertNull(screen.fragment.messageErrorResponse)
        screen.waitFor("validateGeolocation(")

        // a session time-out logs out of the site, is titled Info and offers no retry
        screen.fragment.messageErrorResponse =
            LocationErrorResponse(LocationErrorResponseErrorCode.SESSION_TIME_OUT_ERROR, "Timed out", 1, false)
        screen.site.showLocationMessage("1")
        screen.idle(1)
        assertEquals("   window.mobileBridge.logoutUser(); ", screen.lastScript)
        val info = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.activity.getString(R.string.info), shadowOf(info).title)
        // isShown is false because the negative button is hidden.
        assertFalse(info.getButton(DialogInterface.BUTTON_NEGATIVE).isShown)
    }

    @Test
    fun sessionTokenRunsPeriodicCheckAndExpiryStopsIt() {
        login()
        licence()
        // on an expired token the due timer ends without a check; a renewed session starts a new one
        screen.site.sessionActive("""{"AccessTokenExpirationUTC":"2000-01-01T00:00:00.000Z"}""")
        answer(valid(0), "locationVerified")
        // The timer is a private thread, so it is read through reflection, and its end shows the
        // due check was skipped.
        val timer = BettingFragmentNew::class.java.getDeclaredField("geoTimer").apply { isAccessible = true }
        waitUntil { (timer.get(screen.fragment) as Thread?)?.isAlive == false }
        assertNull(context.geoStateCheckCurrent)
        screen.site.sessionActive("""{"AccessTokenExpirationUTC":"2099-01-01T00:00:00.000Z"}""")
        screen.idle(1)
        // The parsed expiry is kept as epoch milliseconds.
        assertEquals(4070908800000L, screen.fragment.preference.geTokenExpirationTime()!!.time)
        // next check due at once: the timer runs the periodic check while the token is valid
        screen.waitFor("Android Periodic Check")
        assertEquals("Android Periodic Check", context.geoStateCheckCurrent?.getGeolocationReason())
        // with the next check a minute away, the site's sessionActive checks at once
        screen.site.validateGeolocationSuccess(valid(60))
        screen.until("check answered") { context.geoStateCheckCurrent == null }
        screen.site.sessionActive("""{"AccessTokenExpirationUTC":"2099-01-01T00:00:00.000Z"}""")
        screen.until("check at once") { context.geoStateCheckCurrent?.getGeolocationReason() == "Android Periodic Check" }

        // After expiry, a valid(0) answer should schedule nothing. Forty rounds of idle and sleep
        // give a timer the chance to start a check if one were still due.
        screen.site.sessionExpired("{}")
        screen.idle(1)
        screen.site.validateGeolocationSuccess(valid(0))
        repeat(40) { screen.idle(5); Thread.sleep(5) }
        assertNull(context.geoStateCheckCurrent)
    }

    @Test
    fun mobileLogoutCancelsCheckAndClearsFlags() {
        login()
        // Logout swaps in a dummy check, which cancels the running one.
        screen.site.mobileLogout("")
        screen.idle()
        assertTrue(context.geoStateCheckCurrent is GeoStateCheckDummy)
        assertEquals("   window.mobileBridge.removeNotificationBar(); ", screen.lastScript)
        screen.waitFor("checkAvailabilityResponse")
        assertFalse(screen.fragment.logInDone)
        assertFalse(screen.fragment.successfulGeoChecked)
        // The stored next-check delay is reset to 0.
        assertEquals(0L, screen.fragment.preference.geNextGeolocationInMillSeconds())
        // the cancelled check's answers reach nobody
        licence()
        screen.site.validateGeolocationSuccess(valid(60))
        screen.idle(5)
        // A validate call is still sent after the licence, yet after its answer no check is
        // current.
        assertTrue(screen.lastScript!!.contains("validateGeolocation("))
        assertNull(context.geoStateCheckCurrent)
    }

    @Test
    fun ipChangedRestartsWatchAndRunsFreshCheck() {
        shadowOf(screen.activity.application).grantPermissions(*location)
        // Set to true first so the reset to false is visible.
        screen.fragment.successfulGeoChecked = true
        screen.site.IPchanged("")
        screen.idle()
        // The IP change starts the ipWorker thread, which must be running afterwards.
        assertTrue(screen.fragment.ipWorker!!.isAlive)
        assertFalse(screen.fragment.successfulGeoChecked)
        assertEquals("  window.mobileBridge.geolocationInProgress(); ", screen.lastScript)
        assertEquals("Android IP address changed", context.geoStateCheckCurrent?.getGeolocationReason())
    }

    @Test
    fun locationPermissionDeniedThenGrantedAndRationale() {
        screen.site.userAccountNumber("1234")
        screen.idle(1600)
        val asked = shadowOf(screen.activity).lastRequestedPermission
        assertEquals(1, asked.requestCode)
        // Both permissions are denied, and the dialog appears on the next resume.
        screen.activity.onRequestPermissionsResult(1, location, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        screen.controller.pause().resume()
        screen.idle(5)
        val denied = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        denied.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
        // id 2 marks the permission failure, which showLocationMessage("2") below brings back up.
        assertEquals("   window.mobileBridge.geolocationFailed( {'count':1 , 'id': 2 } ); ", screen.lastScript)
        assertFalse(screen.fragment.preference.isPermissionsAccepted)

        // with a rationale the request is sent from the explanation's OK; granted, the check starts
        location.forEach { shadowOf(screen.activity.packageManager).setShouldShowRequestPermissionRationale(it, true) }
        screen.site.showLocationMessage("2")
        screen.idle(1)
        val rationale = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
        assertTrue(rationale !== denied)
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
        screen.activity.onRequestPermissionsResult(1, location, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED))
        screen.controller.pause().resume()
        // The granted result, acted on at resume, starts a check with the login reason.
        assertEquals("Android Login", context.geoStateCheckCurrent?.getGeolocationReason())
        assertTrue(screen.fragment.preference.isPermissionsAccepted)
    }
}
