/*
 * Contract for persisted session, user and settings values, with listeners for account property
 * changes.
 */
package com.framework

import java.util.Date

interface CPreference {
    var expiresInMilliseconds: Long
    fun getToken(): String
    fun setToken(token: String?)
    var bundleName: String
    val isLoggedIn: Boolean
    fun setLoggedIn(loggedIn: Boolean)

    /**
     * App reads this at startup and passes a non-blank value to Crashlytics.
     */
    fun getUserID(): String?
    fun setUserID(userID: String)

    var pin: String

    fun getUrlBetting(): String
    fun setUrlBetting(urlBetting: String)

    fun getPassword(): String
    fun setPassword(password: String)

    fun getLicence(): String
    fun setLicence(licence: String)

    fun getBusinessUnit(): String
    fun setBusinessUnit(unit: String)

    /**
     * App clears this at startup; ASPDotNetTokenInterceptor adds a Cookie only when it is
     * non-empty.
     */
    fun getAspDotNetSessionID(): String
    fun setAspDotNetSessionID(aspDotNetSessionID: String)

    val isPermissionsAccepted: Boolean
    fun setPermissionsAccepted(permissionsAccepted: Boolean)

    /**
     * The setter takes a String while the getter returns a nullable Date, so the implementation
     * does the conversion.
     */
    fun geTokenExpirationTime(): Date?
    fun setTokenExpirationTime(time: String)

    fun geNextGeolocationInMillSeconds(): Long
    fun geNextGeolocationInMillSecondsSinceJanuary1970(): Long
    fun setNextGeolocationInMillSeconds(nextGeolocationInMillSeconds: Long)

    var isAllowBiometrics: Boolean

    var credentialsForBiometricsLogin: Credentials?

    fun addAccountPropertyListener(listener: AccountPropertyListener)
    fun removeAccountPropertyListener(listener: AccountPropertyListener)
}
