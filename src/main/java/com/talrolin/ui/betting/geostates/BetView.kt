package com.talrolin.ui.betting.geostates

import com.talrolin.ui.betting.LocationErrorResponse

/**
 * The betting screen as a geolocation check sees it.
 */
interface BetView {
    fun showCheckingInProgres()
    fun showBetCheckingFailed()
    fun showBetCheckingSuccess()
    fun showTrnOnBluetooth(message: String)
    fun showMessage(title: String, message: String)
    fun setErrorMessage(errorMessage: LocationErrorResponse?)
}
