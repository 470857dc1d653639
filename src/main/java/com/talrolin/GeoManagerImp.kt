/*
 * Wraps a GeoComply client, handing it the stored licence and user id on each request and fanning
 * its callbacks out to registered GeoManagerListeners. The client exists only after
 * onPermissionFineLocationAccepted, so that call must precede requestGeolocation and stopUpdating,
 * which dereference it with !! and throw NullPointerException otherwise. Failure and Bluetooth
 * events go to listeners in registration order until one returns true; only if none does is the
 * default GeoErrorHandler called.
 */
package com.talrolin

import android.content.Context
import com.geocomply.client.ClientDeviceConfigListenerNotFoundException
import com.geocomply.client.DependenciesNotFoundException
import com.geocomply.client.Error
import com.geocomply.client.GeoComplyClient
import com.geocomply.client.GeoComplyClientBluetoothListener
import com.geocomply.client.GeoComplyClientDeviceConfigListener
import com.geocomply.client.GeoComplyClientListener
import com.geocomply.client.GeoComplyClientStopUpdatingListener
import com.geocomply.client.GeolocationInProgressException
import com.geocomply.client.IGeoComplyClient
import com.geocomply.client.InvalidLicenseFormatException
import com.geocomply.client.IsUpdatingLocationException
import com.geocomply.client.NetworkConnectionException
import com.geocomply.client.PermissionNotGrantedException
import java.util.ArrayList
import java.util.Date

class GeoManagerImp(var context: Context): GeoManager, GeoComplyClientListener,
    GeoComplyClientDeviceConfigListener,                  GeoComplyClientStopUpdatingListener,  GeoComplyClientBluetoothListener {


    private var geoComplyClient: GeoComplyClient? = null
    /**
     * Kept free of duplicates by addGeoManagerListener; the order of addition is the order of
     * notification.
     */
    private val listeners = ArrayList<GeoManagerListener>()
    private var license: String? = null
    private var userID: String? = null

    private var defaultGeoErrorHandler: GeoErrorHandler? = null

    /**
     * Only stored; the client receives it at the next requestGeolocation, and null reaches it if
     * this was never called.
     */
    override fun setLicense(license: String) {
        this.license = license
    }

    override fun setUserID(userID: String) {
        this.userID = userID
    }

    /**
     * Each call builds a fresh client, replaces the previous reference, and registers this object
     * for all four client callbacks.
     */
    override fun onPermissionFineLocationAccepted() {
        val client = GeoComplyClient(context)
        client.stopUpdatingListener = this
        client.eventListener = this
        client.deviceConfigEventListener = this

        client.bluetoothListener = this

        geoComplyClient = client
    }



    override fun setGeoErrorHandler(geoErrorHandler: GeoErrorHandler) {
        this.defaultGeoErrorHandler = geoErrorHandler
    }

    override fun addGeoManagerListener(geoManagerListener: GeoManagerListener) {
        if (!listeners.contains(geoManagerListener))
            listeners.add(geoManagerListener)
    }

    override fun removeGeoManagerListener(geoManagerListener: GeoManagerListener) {
        if (listeners.contains(geoManagerListener))
            listeners.remove(geoManagerListener)
    }

    @Throws(
        ClientDeviceConfigListenerNotFoundException::class,
        DependenciesNotFoundException::class,
        GeolocationInProgressException::class,
        InvalidLicenseFormatException::class,
        IsUpdatingLocationException::class,
        NetworkConnectionException::class,
        PermissionNotGrantedException::class
    )
    override fun requestGeolocation(geolocationReason: String) {
        // Listeners are told before any client call, so they hear startedUpdating even if a later
        // call throws.
        listeners.forEach { it.startedUpdating() }
        geoComplyClient!!.setGeolocationReason(geolocationReason)
        geoComplyClient!!.userId = userID
        geoComplyClient!!.setLicense(license)
        // Stamps the request with the current epoch time in milliseconds as a decimal string.
        geoComplyClient!!.customFields.put("packetrequesttime", Date().time.toString())
        geoComplyClient!!.requestGeolocation()
    }

    override fun stopUpdating() {
        geoComplyClient!!.stopUpdating()
    }

    override fun onGeolocationAvailable(data: String) {
        listeners.forEach { it.onSuccess(data) }
    }

    override fun onLocationServicesDisabled(serviceTypes: MutableSet<out IGeoComplyClient.LocationServiceType>): Boolean {
        return false
    }

    override fun onGeolocationFailed(error: Error, errorMessage: String) {
        // forEach is inline, so this return leaves onGeolocationFailed itself, skipping later
        // listeners and the default handler.
        listeners.forEach{
            if(it.onGeolocationFailed(error, errorMessage)){
                return
            }
        }

        defaultGeoErrorHandler?.onGeolocationFailed(error, errorMessage)
    }

    override fun onStopUpdating(error: Error, message: String) {
        listeners.forEach { it.stoppedUpdating(error, message) }
    }

    override fun onBluetoothDisable(message: String) {
        // Same early return as in onGeolocationFailed: the first listener returning true ends
        // handling.
        listeners.forEach {
            if(it.onBluetoothDisable(message)){
                return
            }
        }

        defaultGeoErrorHandler?.onBluetoothDisable(message)
    }
}
