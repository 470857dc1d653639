/*
 * Defines the callbacks a geolocation check reports to, each receiving the NGeoStateCheckContext
 * involved, plus a query for the current geolocation reason.
 */
package com.talrolin.ui.betting.geostates

import com.geocomply.client.Error
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO

interface NGeoStateCheck {
    fun didGeolocationAvailable(
        context: NGeoStateCheckContext,
        data: ValidateGeolocationResponseDTO?
    )

    /**
     * Returns a Boolean for the caller to act on; GeoStateCheckDummy always returns false.
     */
    fun didGeolocationFailed(
        context: NGeoStateCheckContext,
        error: Error?,
        errorMessage : String
    ): Boolean

    fun didTurnOffBluetooth(
        context: NGeoStateCheckContext,
        message: String
    )


    fun geolocationPreparingStart(context: NGeoStateCheckContext)
    fun geolocationStart(context: NGeoStateCheckContext)
    fun getGeolocationReason() : String?
}
