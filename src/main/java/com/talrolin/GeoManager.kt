/*
 * Declares the geolocation facade screens talk to: they set licence and user id, build the client
 * once fine-location permission is granted, register listeners, then request or stop geolocation.
 */
package com.talrolin

import com.geocomply.client.ClientDeviceConfigListenerNotFoundException
import com.geocomply.client.DependenciesNotFoundException
import com.geocomply.client.GeolocationInProgressException
import com.geocomply.client.InvalidLicenseFormatException
import com.geocomply.client.IsUpdatingLocationException
import com.geocomply.client.NetworkConnectionException
import com.geocomply.client.PermissionNotGrantedException

interface GeoManager {

    fun setLicense(licence: String)

    fun setUserID(userID: String)

    /**
     * GeoManagerImp creates its client here, so this must come before requesting or stopping.
     */
    fun onPermissionFineLocationAccepted()

    fun setGeoErrorHandler(geoErrorHandler: GeoErrorHandler)

    fun addGeoManagerListener(geoManagerListener: GeoManagerListener)

    fun removeGeoManagerListener(geoManagerListener: GeoManagerListener)

    @Throws(
        ClientDeviceConfigListenerNotFoundException::class,
        DependenciesNotFoundException::class,
        GeolocationInProgressException::class,
        InvalidLicenseFormatException::class,
        IsUpdatingLocationException::class,
        NetworkConnectionException::class,
        PermissionNotGrantedException::class
    )
    fun requestGeolocation(geolocationReason: String)

    fun stopUpdating()
}
