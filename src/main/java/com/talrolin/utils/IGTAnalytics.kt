/*
 * Wraps one FirebaseAnalytics instance that init stores. Every other method uses a null-safe call
 * on it, so nothing is sent until init has run. Events from outside arrive as a name and a JSON
 * text, which logEvent turns into a Bundle. The other methods send fixed event names or user
 * properties.
 */
package com.talrolin.utils

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.talrolin.ui.betting.LocationErrorResponse
import org.json.JSONObject
import java.util.Date

/**
 * The app's analytics events, sent to Firebase Analytics. Calls before init are dropped.
 */
object IGTAnalytics {

    private var analytics: FirebaseAnalytics? = null

    fun init(context: Context) {
        analytics = FirebaseAnalytics.getInstance(context)
    }

    // Event parameters come from the JSON object's entries; whole numbers are sent as long,
    // other numbers as double, anything else as its text.
    fun logEvent(name: String, jsonParams: String?) {
        val params = Bundle()
        if (!jsonParams.isNullOrEmpty()) {
            // Text that is not a JSON object throws JSONException here, before anything is logged.
            val json = JSONObject(jsonParams)
            for (key in json.keys()) {
                // For example, {"n":3,"x":1.5,"b":true} gives n as the long 3, x as the double 1.5
                // and b as the string "true". A nested object is sent as its JSON text.
                when (val value = json.get(key)) {
                    is Int, is Long -> params.putLong(key, (value as Number).toLong())
                    is Number -> params.putDouble(key, value.toDouble())
                    else -> params.putString(key, value.toString())
                }
            }
        }
        // The Bundle is passed even when it is empty, so an event without parameters is still
        // sent.
        analytics?.logEvent(name, params)
    }

    fun setUserProperty(name: String, value: String?) {
        analytics?.setUserProperty(name, value)
    }

    fun setUserID(userId: String) {
        analytics?.setUserId(userId)
    }

    fun trackLogin(userId: String) {
        analytics?.logEvent(FirebaseAnalytics.Event.LOGIN, Bundle().apply { putString("account", userId) })
    }

    // An empty text clears the property.
    fun setInfoCheck(info: String) {
        analytics?.setUserProperty("info_check", info.ifEmpty { null })
    }

    fun log(locationError: LocationErrorResponse?) {
        if (locationError == null) return
        analytics?.logEvent("location_error", Bundle().apply {
            putString("error_code", locationError.errorCode.toString())
            putString("message", locationError.message)
            putString("try_again", locationError.tryAgain.toString())
        })
    }

    fun logLocationSuccess() {
        analytics?.logEvent("location_success", null)
    }

    /**
     * The date goes in its default toString form, which depends on the device's time zone.
     */
    fun logSesionHasExpired(tokenExpiration: Date) {
        analytics?.logEvent("session_expired", Bundle().apply {
            putString("token_expiration", tokenExpiration.toString())
        })
    }

    fun logPushRegistrationSuccess() {
        analytics?.logEvent("push_registration_success", null)
    }

    fun logPushRegistrationFailure() {
        analytics?.logEvent("push_registration_failure", null)
    }
}
