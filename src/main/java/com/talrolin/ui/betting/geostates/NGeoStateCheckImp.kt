/*
 * Drives a bet view through the stages of a geolocation check. Progress is shown only when
 * withProgress is set. A valid validation result shows success and asks the scheduler for the next
 * check. An invalid result, a failure or Bluetooth being off each set an error message and show
 * failure. betView and geolocationScheduler are nullable and every call on them is null-safe, so
 * those steps are skipped while either is unset.
 */
package com.talrolin.ui.betting.geostates

import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.getErrorMessage
import com.talrolin.getGeolocationDelay
import com.geocomply.client.Error

class NGeoStateCheckImp(
    var betView: BetView? = null,
    var geolocationScheduler:NGeolocationScheduler?=null,
    var withProgress: Boolean,
    var reason: String

    ) : NGeoStateCheck {



    override fun geolocationPreparingStart(context: NGeoStateCheckContext) {
        if(withProgress)
            betView?.showCheckingInProgres()
    }

    override fun geolocationStart(context: NGeoStateCheckContext) {
    }

    override  fun didGeolocationAvailable(context: NGeoStateCheckContext, result:ValidateGeolocationResponseDTO?) {

        // Expects a non-null result; a null result throws here before any view call.
        if(result!!.isValid) {
            betView?.showBetCheckingSuccess()
            // The next delay is derived from a one-element list holding this result, and a next
            // check is scheduled only after a valid result.
            geolocationScheduler?.scheduleNextCall(
                getGeolocationDelay(listOf(result))
            )

        }else {
            betView?.setErrorMessage(getErrorMessage(result))
            betView?.showBetCheckingFailed()
        }
    }

    override fun getGeolocationReason() :String {
        return reason
    }

    override fun didGeolocationFailed(
        context: NGeoStateCheckContext,
        error: Error?,
        errorMessage:String
    )
    : Boolean
{
    if (error?.message != null) {
        betView?.setErrorMessage(getErrorMessage(error.message!!))
    } else {
        betView?.setErrorMessage(getErrorMessage("We are unable to confirm your location, which is a legal requirement for online wagering. This appears to be a technical problem. Please contact our customer service department so we can help you resolve this problem."))
    }

    betView?.showBetCheckingFailed()

    // Returns true only when an error with a message arrived; a null error or message still shows
    // failure but returns false.
    return (error!=null && error.message!=null)
}

    override fun didTurnOffBluetooth(context: NGeoStateCheckContext, message:String) {
        betView?.setErrorMessage(getErrorMessage(message))
        betView?.showBetCheckingFailed()

    }

}
