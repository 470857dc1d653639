/*
 * Callbacks from GeoManagerImp; returning true from either Boolean method stops later listeners
 * and the default handler.
 */
package com.talrolin

import com.geocomply.client.Error

interface GeoManagerListener {

    fun onBluetoothDisable(message: String): Boolean

    fun onGeolocationFailed(error: Error, errorMessage: String): Boolean

    fun onSuccess(data: String)

    fun startedUpdating()

    fun stoppedUpdating(error: Error, message: String)
}
