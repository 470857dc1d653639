/*
 * Each test builds PreferenceImp on the app's context. It checks values in one of three ways: by
 * reopening a second instance, by reading the default preferences directly, or by scanning the
 * preference files on disk as text. Reopening shows that values come from storage and not from the
 * first instance's memory. Secrets are checked against the files for their plain text. The
 * migration test plants a plain token in the default preferences and watches it move into the
 * encrypted store.
 */
package com.framework

import androidx.preference.PreferenceManager

import com.framework.PreferenceImp.Companion.PROPERTY_ASK_BIOMETRICS
import com.framework.PreferenceImp.Companion.PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES
import com.framework.PreferenceImp.Companion.PROPERTY_A_TOKEN
import com.framework.PreferenceImp.Companion.PROPERTY_EXPIRES_IN_MILLISECONDS
import com.framework.PreferenceImp.Companion.PROPERTY_LICENCE
import com.framework.PreferenceImp.Companion.PROPERTY_LOGGED_IN
import com.framework.PreferenceImp.Companion.PROPERTY_NEXT_GEOLOCATION_IN_SECONDS
import com.framework.PreferenceImp.Companion.PROPERTY_PASSWORD
import com.framework.PreferenceImp.Companion.PROPERTY_URL_BETTING
import com.framework.PreferenceImp.Companion.PROPERTY_USER_ID

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import java.io.File

/**
 * The preferences store: plain values in the default preferences, secrets only in the encrypted
 * store (keystore stand-in installed by TestApp), listeners, the next location-check deadline.
 */
@RunWith(RobolectricTestRunner::class)
class PreferenceImpTest {
    private val app = App.app
    private val preferences = PreferenceImp(app)
    /**
     * The default preferences are read and written directly, to check where plain values live and
     * to plant an old plain secret.
     */
    private val plain = PreferenceManager.getDefaultSharedPreferences(app)

    /**
     * Joins the text of every preference file, encrypted or not. If a secret's text is missing
     * from the result, no file holds it in plain form.
     */
    private fun onDisk() = File(app.dataDir, "shared_prefs").listFiles()!!.joinToString { it.readText() }

    @Test
    fun plainValuesAreKeptInTheDefaultPreferences() {
        // The defaults are an empty user ID and biometrics allowed.
        assertEquals("", preferences.getUserID())
        assertTrue(preferences.isAllowBiometrics)

        preferences.setUserID("user-7")
        preferences.setLicence("licence-1")
        preferences.isAllowBiometrics = false
        preferences.setLoggedIn(true)

        // A second instance sees these values, so they were written to the shared files and not
        // held by one instance.
        val reopened = PreferenceImp(app)
        assertEquals("user-7", reopened.getUserID())
        assertEquals("licence-1", reopened.getLicence())
        assertFalse(reopened.isAllowBiometrics)
        assertTrue(reopened.isLoggedIn)
        assertEquals("user-7", plain.getString(PROPERTY_USER_ID, null))
    }

    @Test
    fun secretsAreStoredEncryptedWithNoPlainTextOnDisk() {
        preferences.setToken("token-s3cret")
        preferences.setPassword("password-s3cret")
        // The PIN is also kept as a secret, so its digits must not appear on disk either.
        preferences.pin = "4711"

        val reopened = PreferenceImp(app)
        assertEquals("token-s3cret", reopened.getToken())
        assertEquals("password-s3cret", reopened.getPassword())
        assertEquals("4711", reopened.pin)
        val onDisk = onDisk()
        assertFalse(onDisk.contains("s3cret"))
        assertFalse(onDisk.contains("4711"))

        // A clear made through the first instance is seen by the reopened one, and a null token
        // reads back as an empty string.
        preferences.setToken(null)
        assertEquals("", reopened.getToken())
    }

    @Test
    fun aPlainSecretIsMovedIntoTheEncryptedStoreOnFirstRead() {
        // commit writes the file synchronously, so the disk check on the next line already sees
        // the token.
        plain.edit().putString(PROPERTY_A_TOKEN, "old-s3cret").commit()
        assertTrue(onDisk().contains("old-s3cret"))

        // The first read returns the old value, moves it into the encrypted store and removes the
        // plain key.
        assertEquals("old-s3cret", preferences.getToken())

        assertFalse(plain.contains(PROPERTY_A_TOKEN))
        assertFalse(onDisk().contains("old-s3cret"))
        // A fresh instance finds the token in the encrypted store alone.
        assertEquals("old-s3cret", PreferenceImp(app).getToken())
    }

    @Test
    fun credentialsRoundTripAndNullClearsThem() {
        assertNull(preferences.credentialsForBiometricsLogin)

        preferences.credentialsForBiometricsLogin = Credentials("ann", "pw-s3cret")
        assertEquals(Credentials("ann", "pw-s3cret"), PreferenceImp(app).credentialsForBiometricsLogin)
        assertFalse(onDisk().contains("s3cret"))

        preferences.credentialsForBiometricsLogin = null
        // Setting null removes the credentials, so a new instance reads null and not an empty
        // object.
        assertNull(PreferenceImp(app).credentialsForBiometricsLogin)
    }

    @Test
    fun listenersAreToldTheOldAndNewValueUntilRemoved() {
        val events = ArrayList<List<Any?>>()
        val listener = object : AccountPropertyListener {
            override fun propertyChange(event: AccountPropertyChangeEvent) {
                events.add(listOf(event.propertyName, event.oldValue, event.newValue))
            }
        }
        preferences.addAccountPropertyListener(listener)
        // The same listener is added twice. The assertions expect one event per change, so the
        // second registration does not double the events.
        preferences.addAccountPropertyListener(listener)

        // Sets a first value, then a second, and expects exactly one event: the property's name,
        // the first value as old and the second as new. Setting the first value beforehand makes
        // the old value known, whatever the property held.
        fun <T> change(property: String, first: T, second: T, set: (T) -> Unit) {
            set(first)
            events.clear()
            set(second)
            assertEquals(listOf(listOf(property, first, second)), events)
        }
        change(PROPERTY_USER_ID, "u1", "u2") { preferences.setUserID(it) }
        change(PROPERTY_URL_BETTING, "/a", "/b") { preferences.setUrlBetting(it) }
        change(PROPERTY_LICENCE, "l1", "l2") { preferences.setLicence(it) }
        change(PROPERTY_A_TOKEN, "t1", "t2") { preferences.setToken(it) }
        change(PROPERTY_PASSWORD, "p1", "p2") { preferences.setPassword(it) }
        change(PROPERTY_LOGGED_IN, true, false) { preferences.setLoggedIn(it) }
        change(PROPERTY_ASK_BIOMETRICS, false, true) { preferences.isAllowBiometrics = it }
        // The deadline setter reports its change under PROPERTY_NEXT_GEOLOCATION_IN_SECONDS, with
        // the values as they were passed.
        change(PROPERTY_NEXT_GEOLOCATION_IN_SECONDS, 1000L, 2000L) { preferences.setNextGeolocationInMillSeconds(it) }
        change(PROPERTY_EXPIRES_IN_MILLISECONDS, 10L, 20L) { preferences.expiresInMilliseconds = it }
        // Credentials are reported as their JSON text, and clearing them is reported with an empty
        // new value. Gson turns the empty text into null, so the second set clears them.
        change(PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES, """{"username":"a","password":"1"}""", "") {
            preferences.credentialsForBiometricsLogin = GsonHelper.gson.fromJson(it, Credentials::class.java)
        }

        // At this point events holds only the credentials event, so a size of 1 shows that the
        // later change reached no removed listener.
        preferences.removeAccountPropertyListener(listener)
        preferences.setUserID("u3")
        assertEquals(1, events.size)
    }

    @Test
    fun theNextCheckDeadlineIsNowPlusTheInterval() {
        // Before any setting the deadline reads 0 and the interval reads 60.
        assertEquals(0L, preferences.geNextGeolocationInMillSecondsSinceJanuary1970())
        assertEquals(60L, preferences.geNextGeolocationInMillSeconds())

        // Reading the clock on both sides of the call bounds the deadline between before + 60000
        // and after + 60000, whatever time the setter read.
        val before = System.currentTimeMillis()
        preferences.setNextGeolocationInMillSeconds(60000)
        val after = System.currentTimeMillis()

        assertEquals(60000L, preferences.geNextGeolocationInMillSeconds())
        val deadline = preferences.geNextGeolocationInMillSecondsSinceJanuary1970()
        assertTrue(deadline in before + 60000..after + 60000)
    }
}
