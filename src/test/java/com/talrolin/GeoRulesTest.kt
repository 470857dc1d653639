/*
 * Exercises the location-check rules with BettingScreen: the JSON mappers and their fallbacks,
 * licence renewal, the single waiting slot of NGeoStateCheckContextImp and the manager's error
 * dialog. Two tests drive the site's calls through screen.site and wait for the bridge calls or
 * scripts the app makes in reply. The others build Check objects that log each callback into a
 * shared list, so the order of that list shows which checks started, passed or failed. Location
 * permissions are granted first so no check stops at the permission step.
 */
package com.talrolin

import android.Manifest

import com.framework.App
import com.framework.BettingScreen
import com.geocomply.client.Error
import com.talrolin.api.acquire_licence.AcquireLicenceDTO
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.geostates.GeoStateCheckDummy
import com.talrolin.ui.betting.geostates.NGeoStateCheck
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext
import com.talrolin.ui.betting.geostates.NGeoStateCheckContextImp

import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The rules the location check rests on: mappers, licence expiry, the check queue, error dialogs. */
@RunWith(RobolectricTestRunner::class)
class GeoRulesTest {

    private fun startedScreen(): BettingScreen {
        val screen = BettingScreen()
        shadowOf(screen.activity.application)
            .grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        return screen
    }

    /**
     * A passing validation that asks for the next check in 60 seconds.
     */
    private val valid = """{"result":{"IsValid":true,"NextGeolocationInSeconds":60}}"""

    @Test
    fun mapperBranches() {
        val ok = mapValidateGeolocation(valid)
        assertTrue(ok.isValid)
        // The delay is taken from the seconds field and scaled to milliseconds, so 60 becomes
        // 60000.
        assertEquals(60000L, getGeolocationDelay(listOf(ok)))

        val shooter = mapValidateGeolocation("""{"result":{"IsValid":false,"Troubleshooter":[
            {"Message":"A","CanRetry":false},{"Message":"B","CanRetry":true}]}}""")
        assertFalse(shooter.isValid)
        // Troubleshooter messages are joined in order, so A then B gives AB. Two entries give 2
        // attempts, and B's CanRetry is enough for tryAgain even though A's is false.
        val error = getErrorMessage(shooter)
        assertEquals("AB", error.message)
        assertEquals(2, error.maxAttemptsNumber)
        assertTrue(error.tryAgain)

        // an empty list, a missing result and an unknown key all fall back to the generic message
        val generic = App.app.getString(R.string.error_something_went_wrong)
        val empty = getErrorMessage(mapValidateGeolocation("""{"result":{"IsValid":false,"Troubleshooter":[],"ErrorMessage":"NO_SUCH_KEY"}}"""))
        assertEquals(generic, empty.message)
        // With no entries the attempt count falls back to 1 and a retry is still allowed.
        assertEquals(1, empty.maxAttemptsNumber)
        assertTrue(empty.tryAgain)
        assertEquals(generic, getErrorMessage(mapValidateGeolocation("{}")).message)
        assertEquals(generic, getErrorMessage(emptyList<ValidateGeolocationResponseDTO>()).message)
        assertFalse(isALLOWED(emptyList<ValidateGeolocation>()))

        val before = System.currentTimeMillis()
        val licence = mapAcquireLicenseResponse("""{"result":{"License":"L","ExpiresInMilliseconds":1000}}""")
        assertEquals("L", licence.license)
        // The mapper turns the relative expiry into an absolute time, so the result must lie
        // between the clock read before the call plus 1000 and the clock read after it plus 1000.
        assertTrue(licence.expiresInMilliseconds in before + 1000..System.currentTimeMillis() + 1000)
    }

    @Test
    fun expiredLicenceIsFetchedAgainAndLicenceFailureFailsCheck() {
        val screen = startedScreen()
        screen.site.userAccountNumber("7")
        screen.idle(1600)
        screen.waitFor("getLicense")
        // a licence that expires at once forces a new one on the next check
        screen.site.licenseSuccess("""{"result":{"License":"L","ExpiresInMilliseconds":0}}""")
        screen.waitFor("validateGeolocation(")
        screen.site.validateGeolocationSuccess(valid)
        screen.waitFor("locationVerified")
        // The first check has passed; asking again must fetch a new licence because the stored one
        // has already expired.
        screen.site.showLocationMessage("2")
        screen.waitFor("getLicense")

        screen.site.licenseFailed("down")
        screen.waitFor("geolocationFailed")
        // A failed licence call ends the check and reports it to the site as geolocationFailed,
        // with count 1 and id 1.
        assertEquals("   window.mobileBridge.geolocationFailed( {'count':1 , 'id': 1 } ); ", screen.lastScript)

        // a licence answer that holds no licence fails the check as well
        val events = mutableListOf<String>()
        val noLicence = object : AcquireLicenceInteractor {
            override fun acquire(data: List<AcquireLicenceDTO>, completed: (List<AcquireLicenceResponseDTO>) -> Unit,
                                 error: (Throwable) -> Boolean): Disposable = Disposables.empty().also { completed(emptyList()) }
        }
        val context = screen.fragment.geoStateContextNew as NGeoStateCheckContextImp
        // A second context shares the first one's translations, validation interactor and
        // preferences, but its licence interactor completes at once with an empty list.
        NGeoStateCheckContextImp(context.translations, noLicence, context.validateGeolocation, context.preferences)
            .requestGeolocation(Check("E", events))
        // The check starts and fails without reaching validation, so no ok entry appears.
        assertEquals(listOf("E start", "E failed"), events)
        screen.close()
    }

    /**
     * Records each callback as the check's name plus an event in the shared list, and its failure
     * callback returns false. The name doubles as the reason the tests look for in the current
     * check and in the site script.
     */
    private class Check(val name: String, val events: MutableList<String>) : NGeoStateCheck {
        override fun didGeolocationAvailable(context: NGeoStateCheckContext, data: ValidateGeolocationResponseDTO?) {
            events.add("$name ok")
        }
        override fun didGeolocationFailed(context: NGeoStateCheckContext, error: Error?, errorMessage: String): Boolean {
            events.add("$name failed")
            return false
        }
        override fun didTurnOffBluetooth(context: NGeoStateCheckContext, message: String) {}
        override fun geolocationPreparingStart(context: NGeoStateCheckContext) { events.add("$name start") }
        override fun geolocationStart(context: NGeoStateCheckContext) {}
        override fun getGeolocationReason() = name
    }

    @Test
    fun oneRequestWaitsWhileCheckRunsAndCancelSilencesRunningCheck() {
        val screen = startedScreen()
        val context = screen.fragment.geoStateContextNew as NGeoStateCheckContextImp
        val events = mutableListOf<String>()
        context.requestGeolocation(Check("A", events))
        screen.waitFor("getLicense")
        context.requestGeolocation(Check("B", events))
        context.requestGeolocation(Check("C", events))
        screen.site.licenseSuccess("""{"result":{"License":"L","ExpiresInMilliseconds":600000}}""")
        screen.waitFor("validateGeolocation(")
        screen.site.validateGeolocationSuccess(valid)
        // C must be current, and its reason must appear in the escaped JSON of the last script,
        // before the events are compared.
        screen.until("C running") { context.geoStateCheckCurrent?.getGeolocationReason() == "C" && screen.lastScript!!.contains("""reason\":\"C""") }
        // the later request replaced the earlier one in the single waiting slot
        assertEquals(listOf("A start", "A ok", "C start"), events)

        context.requestGeolocation(Check("D", events))
        // D waits behind C, then cancel drops both: the running check is swapped for
        // GeoStateCheckDummy and the waiting slot is emptied.
        context.cancelGeolocation()
        assertTrue(context.geoStateCheckCurrent is GeoStateCheckDummy)
        assertNull(context.geoStateCheckNext)
        // A late validation answer for the cancelled check must add no event, and once it is
        // handled no check remains current.
        screen.site.validateGeolocationSuccess(valid)
        repeat(10) { screen.idle(5) }
        assertEquals(listOf("A start", "A ok", "C start"), events)
        assertNull(context.geoStateCheckCurrent)
        screen.close()
    }

    @Test
    fun clientFailuresNoListenerConsumesReachErrorDialog() {
        val screen = startedScreen()
        // the permission path creates the manager's client
        screen.site.showLocationMessage("2")
        screen.waitFor("getLicense")
        val manager = screen.activity.geoManager
        // No listener is registered yet, so the failure falls through to the manager's own dialog,
        // titled with the INVALID_LICENSE code.
        manager.requestGeolocation("no licence")
        screen.idle(1)
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("Error:" + Error.INVALID_LICENSE.code, shadowOf(dialog).title)
        dialog.dismiss()

        val consumer = object : GeoManagerListener {
            override fun onBluetoothDisable(message: String) = true
            override fun onGeolocationFailed(error: Error, errorMessage: String) = true
            override fun onSuccess(data: String) {}
            override fun startedUpdating() {}
            override fun stoppedUpdating(error: Error, message: String) {}
        }
        // This listener returns true from onGeolocationFailed, which consumes the failure: no new
        // dialog opens, so the latest dialog is still the dismissed one.
        manager.addGeoManagerListener(consumer)
        manager.requestGeolocation("no licence")
        screen.idle(1)
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() === dialog)
        manager.removeGeoManagerListener(consumer)
        screen.close()
    }
}
