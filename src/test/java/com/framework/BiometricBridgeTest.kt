/*
 * Each test starts the app afresh through BettingScreen and calls one of the site's bridge methods
 * directly. It then checks the stored preferences or the JavaScript the app evaluated in reply.
 * Credentials are put in place through writeData. The device's biometric answer is changed through
 * the shadow biometric manager or by completing the shadow prompt. Replies reach the WebView
 * through the main looper, so answer lets the looper run briefly before it reads the last script.
 */
package com.framework

import android.hardware.biometrics.BiometricManager

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

import java.io.File

/**
 * The site's biometric login calls on the betting screen (`android.writeData`, `checkAvailability`,
 * `readData`, `clearData`, `checkBiometricsSettings`, `biometricsSettingsState`); the device's
 * biometric answer comes from Robolectric's biometric shadows.
 */
@RunWith(RobolectricTestRunner::class)
class BiometricBridgeTest {
    private lateinit var screen: BettingScreen
    /**
     * The !! fails the test if BiometricIDAuth has no preferences when they are read.
     */
    private val preferences get() = BiometricIDAuth.preferences!!

    @Before
    fun start() {
        screen = BettingScreen()
    }

    @After
    fun stop() = screen.close()

    /**
     * Returns an empty text when nothing has been evaluated, so an assertion fails on the content
     * and not on a null.
     */
    private fun answer(): String {
        screen.idle(10)
        return screen.lastScript ?: ""
    }

    /**
     * The username holds a quote and the password a backslash (the raw JSON \\ decodes to one),
     * which checks how both are escaped in the replies.
     */
    private fun storeCredentials() = screen.site.writeData("""{"username":"o'neil","password":"a\\b-s3cret"}""")

    private fun deviceWithoutBiometrics() =
        Shadow.extract<ShadowBiometricManager>(App.app.getSystemService(BiometricManager::class.java))
            .setCanAuthenticate(false)

    @Test
    fun writeDataStoresTheCredentialsEncrypted() {
        storeCredentials()

        assertEquals(Credentials("o'neil", "a\\b-s3cret"), preferences.credentialsForBiometricsLogin)
        // Reads every preference file as text, so the check covers each store and not only the
        // encrypted one.
        val onDisk = File(App.app.dataDir, "shared_prefs").listFiles()!!.joinToString { it.readText() }
        assertFalse(onDisk.contains("s3cret"))
    }

    @Test
    fun checkAvailabilityAnswersDataOnlyWithCredentialsOnADeviceThatCanAuthenticate() {
        screen.site.checkAvailability("")
        // With no credentials stored, the reply is NO_DATA even though the shadow device can
        // authenticate.
        assertEquals(" window.nativeBiometrics.checkAvailabilityResponse( {'biometrics': 'NO_DATA'} ); ", answer())

        storeCredentials()
        screen.site.checkAvailability("")
        assertTrue(answer().contains("checkAvailabilityResponse( {'biometrics': 'DATA', 'type': 'FACE_ID'"))

        // Once the device can no longer authenticate, the reply is NO_DATA again, although the
        // credentials are still stored.
        deviceWithoutBiometrics()
        screen.site.checkAvailability("")
        assertTrue(answer().contains("{'biometrics': 'NO_DATA'}"))
    }

    @Test
    fun readDataAnswersTheStoredCredentialsOnlyAfterTheBiometricPromptSucceeds() {
        storeCredentials()

        screen.site.readData("")
        screen.idle(10)
        // Ending the prompt with this error sends the site to its login dialog instead of
        // returning the credentials.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(13, "Use account password")
        assertEquals(" window.mobileBridge.showLoginDialog(); ", answer())

        screen.site.readData("")
        screen.idle(10)
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        // In the reply the quote is escaped as \' and the backslash is doubled, so the JavaScript
        // string literals decode to the stored values.
        assertEquals(
            "  window.nativeBiometrics.readDataResponse({'username': 'o\\'neil', 'password': 'a\\\\b-s3cret'}); ",
            answer()
        )
    }

    @Test
    fun clearDataForgetsTheCredentialsAndAnswersNoData() {
        storeCredentials()

        screen.site.clearData("")

        assertNull(preferences.credentialsForBiometricsLogin)
        // Clearing also answers the availability callback, so the site learns at once that there
        // is nothing left to read.
        assertTrue(answer().contains("checkAvailabilityResponse( {'biometrics': 'NO_DATA'}"))
    }

    @Test
    fun checkBiometricsSettingsAnswersWhatTheDeviceCanAndTheStoredSetting() {
        screen.site.checkBiometricsSettings("")
        // By default the device can authenticate and the stored setting allows biometrics, so both
        // flags are true.
        assertEquals(
            " window.nativeBiometrics.checkBiometricsSettingsResponse(  {'biometrics_display': 'true', " +
                "'biometrics_enabled':'true' , 'btn_text':'Login with biometric' , 'btn_text':'Login with biometric' }  ); ",
            answer()
        )

        deviceWithoutBiometrics()
        screen.site.checkBiometricsSettings("")
        // biometrics_display follows the device and biometrics_enabled follows the stored setting,
        // so the two change separately. The button text empties together with display.
        assertTrue(answer().contains("{'biometrics_display': 'false', 'biometrics_enabled':'true' , 'btn_text':'' "))
    }

    @Test
    fun biometricsSettingsStateStoresTheSiteSetting() {
        // The site's text is turned into a boolean, and the capitalised False must read as false.
        screen.site.biometricsSettingsState("False")
        assertFalse(preferences.isAllowBiometrics)
        screen.site.checkBiometricsSettings("")
        assertTrue(answer().contains("'biometrics_enabled':'false'"))

        screen.site.biometricsSettingsState("true")
        assertTrue(preferences.isAllowBiometrics)
    }
}
