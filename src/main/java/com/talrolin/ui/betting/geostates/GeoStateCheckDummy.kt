/*
 * Implements NGeoStateCheck without any geolocation work: each callback only writes its own name
 * to the debug log under one shared tag.
 */
package com.talrolin.ui.betting.geostates

import com.framework.Logger
import com.geocomply.client.Error
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO

class GeoStateCheckDummy : NGeoStateCheck{
    /**
     * Returns an empty string, not null, so callers receive a non-null reason.
     */
    override fun getGeolocationReason(): String? {
        Logger.d(TAG," getGeolocationReason")
        return ""
    }

    override fun geolocationPreparingStart(context: NGeoStateCheckContext) {
        Logger.d(TAG," geolocationPreparingStart")
    }

    override fun geolocationStart(context: NGeoStateCheckContext) {
        Logger.d(TAG," geolocationStart")
    }

    override fun didGeolocationAvailable(
        context: NGeoStateCheckContext,
        data: ValidateGeolocationResponseDTO?
    ) {
        Logger.d(TAG," didGeolocationAvailable")
    }

    /**
     * Logs and returns false whatever error or message is passed in.
     */
    override fun didGeolocationFailed(
        context: NGeoStateCheckContext,
        error: Error?,
        errorMessage: String
    ): Boolean {
        Logger.d(TAG," didGeolocationFailed")
        return false
    }

    /**
     * Only logs, so nothing reacts to Bluetooth being turned off.
     */
    override fun didTurnOffBluetooth(
        context: NGeoStateCheckContext,
        message: String
    ) {
        Logger.d(TAG," didTurnOffBluetooth")
    }
    /**
     * TAG is the single log tag used by every method here.
     */
    companion object {
        private const val TAG = "GeoStateCheckDummy"
    }

}
