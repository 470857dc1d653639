/*
 * Keeps account and app settings for an Android app. Plain values go in the default
 * SharedPreferences, while the token, password, PIN and biometric-login credentials go in an
 * EncryptedSharedPreferences file that is created on first use. Most setters read the old value
 * first, write it with a synchronous commit, then hand the old and new values to the registered
 * AccountPropertyListener instances in the order they were added. Secret reads move any value
 * still held in the default store into the encrypted one. The token expiry is kept only in memory
 * as a UTC timestamp string.
 */
package com.framework

import android.app.Application
import android.content.SharedPreferences

import androidx.preference.PreferenceManager
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

// Properties for shared preference storage
class PreferenceImp(private val app: Application) : CPreference {

    /**
     * Registered listeners in the order they were added. addAccountPropertyListener compares by
     * reference, so each instance appears at most once however many times it is added.
     */
    private val listeners = ArrayList<AccountPropertyListener>()
    override var bundleName: String = ""
    /**
     * Held only in memory, so every new instance starts from this default. The value must match
     * the pattern that geTokenExpirationTime parses; this default parses to epoch millisecond 0.
     */
    var tokenExpiration = "1970-01-01T00:00:00.000Z"
    /**
     * Built on first access, not at construction, and uses App.app's context rather than app.
     * AES256_SIV encrypts keys deterministically, so the same key name always finds the same
     * entry, while AES256_GCM encrypts the values.
     */
    private val encryptedSharedPreferences: SharedPreferences by lazy {

            // Returns the alias of a master key in the Android Keystore and creates the key the
            // first time it is needed.
            val masterKeyAlias = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC)

            EncryptedSharedPreferences.create(
                "secret_shared_prefs_2",
                masterKeyAlias,
                App.app.applicationContext,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }

    /**
     * Reads the default store on every access and returns false until a value has been written.
     */
    override val isPermissionsAccepted: Boolean
        get() {
            val settings =
                PreferenceManager.getDefaultSharedPreferences(app)
            return settings.getBoolean(PROPERTY_PERMISSIONS_ACCEPTED, false)
        }

    /**
     * The old value is read before the write so that listeners get the previous state. commit() is
     * synchronous, so a listener that reads back sees the new value. Listeners are notified even
     * when the value did not change.
     */
    override fun setPermissionsAccepted(permissionsAccepted: Boolean) {
        val oldValue = isPermissionsAccepted
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putBoolean(PROPERTY_PERMISSIONS_ACCEPTED, permissionsAccepted)
        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_PERMISSIONS_ACCEPTED,
            oldValue,
            permissionsAccepted
        )
    }

    override val isLoggedIn: Boolean
        get() {
            val settings =
                PreferenceManager.getDefaultSharedPreferences(app)
            return settings.getBoolean(PROPERTY_LOGGED_IN, false)
        }

    override fun setLoggedIn(loggedIn: Boolean) {
        val oldValue = isLoggedIn
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putBoolean(PROPERTY_LOGGED_IN, loggedIn)
        editor.commit()
        notifyAccountPropertyListener(PROPERTY_LOGGED_IN, oldValue, loggedIn)
    }

    /**
     * Wraps the change in an event whose source is this instance.
     */
    private fun notifyAccountPropertyListener(propertyName: String, oldValue: Any?, newValue: Any?) {
        notifyAccountPropertyListener(
            AccountPropertyChangeEvent(
                this,
                propertyName,
                oldValue,
                newValue
            )
        )
    }

    private fun notifyAccountPropertyListener(event: AccountPropertyChangeEvent) {
        // Listeners run synchronously on the caller's thread. The ArrayList is iterated in place,
        // so adding or removing a listener from inside propertyChange makes the iterator throw
        // ConcurrentModificationException.
        for (registered in listeners) {
            registered.propertyChange(event)
        }
    }

    override fun addAccountPropertyListener(listener: AccountPropertyListener) {
        // Uses === (identity), not equals, so two equal but distinct listener objects can both be
        // registered.
        for (registered in listeners) {
            if (registered === listener) {
                return
            }
        }
        listeners.add(listener)
    }

    override fun removeAccountPropertyListener(listener: AccountPropertyListener) {
        // Removing through the iterator lets the loop delete every entry that matches by identity
        // without breaking the iteration.
        val iterator = listeners.listIterator()
        while (iterator.hasNext()) {
            val registered = iterator.next()
            if (registered === listener) {
                iterator.remove()
            }
        }
    }

    /**
     * Follows the same order as the other setters: capture the old value, commit, then notify.
     */
    override fun setUrlBetting(urlBetting: String) {
        val oldValue = getUrlBetting()
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putString(PROPERTY_URL_BETTING, urlBetting)
        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_URL_BETTING,
            oldValue,
            urlBetting
        )
    }

    /**
     * Returns "" when the key is absent. The elvis also covers the nullable return type of
     * getString.
     */
    override fun getUrlBetting(): String {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getString(PROPERTY_URL_BETTING, "") ?: ""
    }


    override fun setUserID(userID: String) {
        val oldValue = getUserID()
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putString(PROPERTY_USER_ID, userID)
        editor.commit()
        notifyAccountPropertyListener(PROPERTY_USER_ID, oldValue, userID)
    }

    override fun getUserID(): String {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getString(PROPERTY_USER_ID, "") ?: ""
    }


    /**
     * A null token is stored as "", but listeners receive null as the new value. When nothing was
     * stored before, the old value is "".
     */
    override fun setToken(token: String?) {
        val oldValue = getToken()

        putSecret(PROPERTY_A_TOKEN, token ?: "")
        notifyAccountPropertyListener(PROPERTY_A_TOKEN, oldValue, token)
    }

    override fun getToken(): String {
        return getSecret(PROPERTY_A_TOKEN)
    }

    /**
     * Checks the encrypted store first. On a miss it looks in the default store, and if the key is
     * there it copies the value into the encrypted store, deletes the plain copy and returns it.
     * For example, a PIN "1234" that exists only in plain prefs is moved on the first call; every
     * later call returns at the encrypted lookup. It returns "" when neither store has the key.
     */
    private fun getSecret(key: String): String {
        val stored = encryptedSharedPreferences.getString(key, null)
        if (stored != null) {
            return stored
        }
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val legacy = settings.getString(key, null) ?: return ""
        // The encrypted write comes before the plain delete, so if the steps stop partway the
        // value still sits in at least one store.
        encryptedSharedPreferences.edit().putString(key, legacy).commit()
        settings.edit().remove(key).commit()
        return legacy
    }

    /**
     * After the encrypted write, any plain copy under the same key is removed so that no readable
     * duplicate stays behind. The contains check skips a needless commit when there is nothing to
     * remove.
     */
    private fun putSecret(key: String, value: String) {
        encryptedSharedPreferences.edit().putString(key, value).commit()
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        if (settings.contains(key)) {
            settings.edit().remove(key).commit()
        }
    }

    override fun setLicence(licence: String) {
        val oldValue = getLicence()

        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putString(PROPERTY_LICENCE, licence)
        editor.commit()
        notifyAccountPropertyListener(PROPERTY_LICENCE, oldValue, licence)
    }

    override fun getLicence(): String {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getString(PROPERTY_LICENCE, "") ?: ""
    }


    /**
     * Stores the string as given. It is not validated, persisted or sent to listeners, and a
     * malformed value makes geTokenExpirationTime throw when it parses.
     */
    override fun setTokenExpirationTime(time: String) {
        tokenExpiration = time
    }

    /**
     * The quoted 'Z' is a literal character, not a zone marker, so the UTC zone is set explicitly
     * to read the text as UTC. localFormat is used only for the log line; the returned Date is the
     * parsed UTC instant.
     */
    override fun geTokenExpirationTime(): java.util.Date {
        val utcFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        utcFormat.timeZone = TimeZone.getTimeZone("UTC")
        // SimpleDateFormat.parse(String) throws ParseException on text that does not match rather
        // than returning null.
        val date: java.util.Date = utcFormat.parse(tokenExpiration)!!

        val localFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        localFormat.timeZone = TimeZone.getDefault()
        Logger.d("TokenExpirationTime","TokenExpiration String: $tokenExpiration")
        Logger.d("TokenExpirationTime","TokenExpiration UTC DATE: $date")
        Logger.d("TokenExpirationTime","TokenExpiration TO LOCAL: ${localFormat.format(date)}")
        return date
    }


    /**
     * Returns the absolute epoch-millisecond time written by doSetNextGeolocationInMillSeconds, or
     * 0 when nothing has been scheduled.
     */
    override fun geNextGeolocationInMillSecondsSinceJanuary1970(): Long {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getLong(
            PROPERTY_NEXT_GEOLOCATION_IN_SECONDS_SINCE_JANUARY_1970,
            0L
        )
    }

    /**
     * Returns the interval last passed to the setter, or 60 when none was stored.
     */
    override fun geNextGeolocationInMillSeconds(): Long {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getLong(PROPERTY_NEXT_GEOLOCATION_IN_SECONDS, 60L)
    }

    override fun setNextGeolocationInMillSeconds(nextGeolocationInMillSeconds: Long) {
        Logger.d("NEXT CHECK","NEXT CHECK REAL:"+ nextGeolocationInMillSeconds)
        doSetNextGeolocationInMillSeconds(nextGeolocationInMillSeconds)
    }

    /**
     * Stores the interval and an absolute deadline computed as now plus the interval, both in one
     * commit. For example, with a current time of 1,000,000 ms and an interval of 60,000, it
     * stores 1,060,000. Listeners get only the interval.
     */
    private fun doSetNextGeolocationInMillSeconds(nextGeolocationInMillSeconds: Long) {
        Logger.d("NEXT CHECK","NEXT CHECK:"+ nextGeolocationInMillSeconds)
        val oldValue = geNextGeolocationInMillSeconds()
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putLong(PROPERTY_NEXT_GEOLOCATION_IN_SECONDS, nextGeolocationInMillSeconds)
        editor.putLong(
            PROPERTY_NEXT_GEOLOCATION_IN_SECONDS_SINCE_JANUARY_1970,
            Date().time + nextGeolocationInMillSeconds
        )
        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_NEXT_GEOLOCATION_IN_SECONDS,
            oldValue,
            nextGeolocationInMillSeconds
        )
    }

    /**
     * Stored in the default store; reads 0 until it is set.
     */
    override var expiresInMilliseconds: Long
        get() {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getLong(PROPERTY_EXPIRES_IN_MILLISECONDS, 0L)
    }

        set(expiresInMilliseconds) {
        Logger.d("setExpiresInMilliseconds","setExpiresInMilliseconds :"+ expiresInMilliseconds)

        // The setter parameter shadows the property name, so this. is needed to call the getter
        // and read the stored old value.
        val oldValue = this.expiresInMilliseconds
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putLong(PROPERTY_EXPIRES_IN_MILLISECONDS, expiresInMilliseconds)

        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_EXPIRES_IN_MILLISECONDS,
            oldValue,
            expiresInMilliseconds
        )
    }

    /**
     * Goes through putSecret, so any plain copy is removed. Listeners receive the old and new
     * password strings.
     */
    override fun setPassword(password: String) {
        val oldValue = getPassword()

        putSecret(PROPERTY_PASSWORD, password)
        notifyAccountPropertyListener(PROPERTY_PASSWORD, oldValue, password)
    }

    override fun getPassword(): String {
        return getSecret(PROPERTY_PASSWORD)
    }

    override fun setBusinessUnit(unit: String) {
        val oldValue = getBusinessUnit()

        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putString(PROPERTY_BUSINESS_UNIT, unit)
        editor.commit()
        notifyAccountPropertyListener(PROPERTY_BUSINESS_UNIT, oldValue, unit)
    }

    override fun getBusinessUnit(): String {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getString(PROPERTY_BUSINESS_UNIT, "") ?: ""
    }

    override fun setAspDotNetSessionID(aspDotNetSessionID: String) {
        val oldValue = getAspDotNetSessionID()

        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putString(PROPERTY_ASP_DOT_NET_SESSION_ID, aspDotNetSessionID)
        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_ASP_DOT_NET_SESSION_ID,
            oldValue,
            aspDotNetSessionID
        )
    }

    override fun getAspDotNetSessionID(): String {
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        return settings.getString(
            PROPERTY_ASP_DOT_NET_SESSION_ID,
            ""
        ) ?: ""
    }

    /**
     * Credentials are kept as Gson JSON in the encrypted store. Listeners get JSON strings, or ""
     * for null, rather than Credentials objects, and setting null stores "".
     */
    override var credentialsForBiometricsLogin: Credentials?
        set(credentials) {

        val oldValue: Any? =
            if (this.credentialsForBiometricsLogin != null) {
                GsonHelper.gson.toJson(this.credentialsForBiometricsLogin)
            } else {
                ""
            }

        val newValue: String =
            if (credentials != null) {
                GsonHelper.gson.toJson(credentials)
            } else {
                ""
            }

        val editor =
            encryptedSharedPreferences.edit()

        editor.putString(
            PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES,
            newValue
        )

        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES,
            oldValue,
            newValue
        )
    }

        get() {
        val credentialsJson = encryptedSharedPreferences.getString(
            PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES,
            ""
        )
        // A missing key and an empty string both give null, so clearing with null reads back the
        // same as never having set a value.
        if (credentialsJson != null && credentialsJson.length > 0) {
            return GsonHelper.gson.fromJson(
                credentialsJson,
                Credentials::class.java
            )
        }
        return null
    }

    override var isAllowBiometrics: Boolean
        get() {
            val settings =
                PreferenceManager.getDefaultSharedPreferences(app)
            // Defaults to true, unlike the other boolean settings, which default to false.
            return settings.getBoolean(PROPERTY_ASK_BIOMETRICS, true)
        }

        set(allowBiometrics) {
        val oldValue = isAllowBiometrics
        val settings =
            PreferenceManager.getDefaultSharedPreferences(app)
        val editor = settings.edit()
        editor.putBoolean(PROPERTY_ASK_BIOMETRICS, allowBiometrics)
        editor.commit()
        notifyAccountPropertyListener(
            PROPERTY_ASK_BIOMETRICS,
            oldValue,
            allowBiometrics
        )

    }

    /**
     * Read and written through getSecret and putSecret, so it migrates from the plain store like
     * the token. Unlike most setters, this one does not notify listeners.
     */
    override var pin: String
        get() {
            return getSecret(PROPERTY_PIN)
        }

        set(pin) {
        putSecret(PROPERTY_PIN, pin)
    }


    /**
     * Key names in storage. Changing a string leaves existing data under the old key unreachable.
     * Token, password and PIN keys are looked up by the same name in both stores during migration.
     */
    companion object {
        val PROPERTY_BUSINESS_UNIT = "business_unit_2"
        val PROPERTY_PASSWORD = "property_password_2"

        val PROPERTY_URL_BETTING = "PROPERTY_URL_BETTING"

        val PROPERTY_USER_ID = "UserID"
        val PROPERTY_PERMISSIONS_ACCEPTED = "PROPERTY_PERMISSIONS_ACCEPTED"
        val PROPERTY_LOGGED_IN = "LoggedInC"


        //Encrypt
        val PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES =
            "PROPERTY_A_ENCRYPTED_SHARED_PREFERENCES"

        val PROPERTY_A_TOKEN = "PROPERTY_A_TOKENC"

        val PROPERTY_LICENCE = "PROPERTY_LICENCE2"

        val PROPERTY_NEXT_GEOLOCATION_IN_SECONDS = "PROPERTY_NEXT_GEOLOCATION_IN_SECONDS"
        val PROPERTY_NEXT_GEOLOCATION_IN_SECONDS_SINCE_JANUARY_1970 =
            "PROPERTY_NEXT_GEOLOCATION_IN_SECONDS_SINCE_JANUARY_1970"
        val PROPERTY_EXPIRES_IN_MILLISECONDS =
            "PROPERTY_EXPIRES_IN_MILLISECONDS"

        val PROPERTY_ASP_DOT_NET_SESSION_ID = "ASP_DOT_NET_SESSION_ID"

        val PROPERTY_ASK_BIOMETRICS = "PROPERTY_ASK_BIOMETRICS"


        val PROPERTY_PIN = "PROPERTY_PIN"
    }
}
