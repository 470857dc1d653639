package com.talrolin

import com.geocomply.client.Error

/**
 * Gets the geolocation failures and Bluetooth messages that no GeoManagerListener consumes.
 */
interface GeoErrorHandler {

    fun onGeolocationFailed(error: Error, errorMessage: String)

    fun onBluetoothDisable(message: String)

    fun showMessage(title: String, message: String)
}
