package com.framework

import java.util.Date

interface CPreference {
    fun getExpiresInMilliseconds(): Long
    fun setExpiresInMilliseconds(expiresInMilliseconds: Long)
    fun getToken(): String
    /**
     * The token setter accepts null, while the getter always returns a non-null String.
     */
    fun setToken(refreshToken: String?)
    fun getBundleName(): String
    fun setBundleName(bundleName: String)
    fun isLoggedIn(): Boolean
    fun setLoggedIn(b: Boolean)

    /**
     * Unlike most getters here, the user ID may be null.
     */
    fun getUserID(): String?
    fun setUserID(userID: String)

    fun getPin(): String
    fun setPin(pin: String)

    fun getUrlBetting(): String
    fun setUrlBetting(urlBetting: String)

    fun getPassword(): String
    fun setPassword(licence: String)

    fun getLicence(): String
    fun setLicence(licence: String)

    fun getBusinessUnit(): String
    fun setBusinessUnit(unit: String)

    fun getAspDotNetSessionID(): String
    fun setAspDotNetSessionID(aspDotNetSessionID: String)

    fun isPermissionsAccepted(): Boolean
    fun setPermissionsAccepted(permissionsAccepted: Boolean)

    /**
     * The expiration time is written as a String and read back as a nullable Date.
     */
    fun geTokenExpirationTime(): Date?
    fun setTokenExpirationTime(time: String)

    fun geNextGeolocationInMillSeconds(): Long
    fun geNextGeolocationInMillSecondsSinceJanuary1970(): Long
    fun setNextGeolocationInMillSeconds(nextGeolocationInMillSeconds: Long)

    fun isAllowBiometrics(): Boolean
    fun setAllowBiometrics(allowBiometrics: Boolean)

    fun getCredentialsForBiometricsLogin(): Credentials?
    fun setCredentialsForBiometricsLogin(credentials: Credentials?)

    /**
     * Listeners added here stay registered until removed with the matching call.
     */
    fun addAccountPropertyListener(listener: AccountPropertyListener)
    fun removeAccountPropertyListener(listener: AccountPropertyListener)
}
