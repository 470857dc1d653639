/*
 * Converts geolocation-validation JSON into ValidateGeolocationResponseDTO values and into
 * LocationErrorResponse values for the UI. mapValidateGeolocation parses the text with Gson into
 * ValidateGeolocation and decides validity through isALLOWED. It keeps the raw JSON inside the
 * DTO, so getErrorMessage can parse that text again later. The error message is built from
 * troubleshooter entries or from a translated error message. The list overloads read only the
 * first element. getGeolocationDelay chooses between a fixed delay and GeoUtil depending on a
 * build flag.
 */
package com.talrolin

import android.content.Context

import com.framework.GsonHelper
import com.framework.Logger
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.translation.TranslationManager
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.LocationErrorResponse
import com.talrolin.ui.betting.LocationErrorResponseErrorCode
import com.talrolin.utils.GeoUtil

/**
 * The raw response text is stored in the DTO so the error path can re-parse it later, and the
 * third argument is always true. A valid result requires a non-null result, so it is read for the
 * next interval, while any invalid response gets 0.
 */
fun mapValidateGeolocation(response: String): ValidateGeolocationResponseDTO {
    Logger.d("ValidateGeolocationMapper", "ValidateGeolocation:$response")

    val parsed = GsonHelper.gson.fromJson(response, ValidateGeolocation::class.java)
    val isValid = isALLOWED(parsed)

    return ValidateGeolocationResponseDTO(
        isValid,
        response,
        true,
        if (isValid) parsed.result!!.nextGeolocationInSeconds!! else 0)
}

fun isALLOWED(response: ValidateGeolocationResponseDTO):Boolean {
    return response.isValid
}

fun isALLOWED(response: ValidateGeolocation): Boolean {

    Logger.d("ValidateGeolocationMapper","isALLOWED:"+response.result?.isValid)

    // A missing result or a null isValid both give false.
    return response.result?.isValid == true
}

fun isALLOWED(list: List<ValidateGeolocation>): Boolean {
    // Only the first element decides, and an empty list gives false.
    return list.firstOrNull()?.let { isALLOWED(it) } ?: false
}


fun getErrorMessage(result: ValidateGeolocationResponseDTO): LocationErrorResponse {
    val parsed = GsonHelper.gson.fromJson(result.response, ValidateGeolocation::class.java)
    var error = ""
    var maxNumberOfAttempts = 1
    var retry = false

    Logger.d("ValidateGeolocationMapper", "getErrorMessage:${result.response}")

    // This branch is taken only when the troubleshooter list exists and has at least one entry.
    if(parsed.result != null && parsed.result?.troubleshooter?.isNullOrEmpty() == false) {
        // Each troubleshooter entry counts as one attempt, so three entries give maxAttemptsNumber
        // 3.
        maxNumberOfAttempts = parsed.result!!.troubleshooter!!.size
        parsed.result!!.troubleshooter!!.forEach {
            // Messages are joined with no separator and null messages add nothing, so "A", null,
            // "B" gives "AB".
            error = "$error${it.message ?: ""}"
            // Once any entry has canRetry true, retry stays true, and a null canRetry counts as
            // false.
            if (!retry) {
                retry = it.canRetry ?: false
            }
        }

        // The translated errorMessage is used only when every troubleshooter message was null or
        // empty.
        if (error.isEmpty()) error = TranslationManager.getTranslation(parsed.result?.errorMessage)
        return LocationErrorResponse(
            errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
            message = error,
            maxAttemptsNumber = maxNumberOfAttempts,
            tryAgain = retry
        )
    } else {
        // Without any result the translation is looked up with an empty key
        val message = TranslationManager.getTranslation(
            if (parsed.result == null) "" else parsed.result?.errorMessage)
        return LocationErrorResponse(
            errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
            message = message,
            maxAttemptsNumber = 1,
            tryAgain = true
        )
    }



}


    /**
     * Only the first element is read, so the list must not be empty.
     */
    fun getGeolocationDelay(response: List<ValidateGeolocationResponseDTO>):Long{
        Logger.d("getGeolocationDelay","nextGeolocationInSeconds :"+response[0].nextGeolocationInSeconds)

        // With geo checking disabled, the response value is ignored and a fixed delay is returned.
        if(!BuildConfig.ENABLE_GEO_CHECKING){
            val overwriteGeolocationDelay:Long = 10000000
            Logger.d("getGeolocationDelay","nextGeolocationInSeconds overwrite :${overwriteGeolocationDelay}")
            return overwriteGeolocationDelay
        }else{
            return GeoUtil.doGetGeolocationDelay(response[0].nextGeolocationInSeconds)
        }

    }

/**
 * The licence list is not used, and the message is always the service_unavailable string resource.
 */
fun getErrorMessage(licence: List<AcquireLicenceResponseDTO>?,context: Context): LocationErrorResponse {
    Logger.d("ValidateGeolocationMapper","getErrorMessage 2:")
    return getErrorMessage(context.getString(R.string.service_unavailable))
}
fun getErrorMessage(errorMessage:String): LocationErrorResponse {
    Logger.d("ValidateGeolocationMapper","getErrorMessage 3:"+errorMessage)
    return LocationErrorResponse(
        errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
        message = errorMessage,
        maxAttemptsNumber = 1,
        tryAgain = true
    )
}
fun getErrorMessage(responses: List<ValidateGeolocationResponseDTO>): LocationErrorResponse {
    Logger.d("ValidateGeolocationMapper","getErrorMessage 4:")
    // An empty list gets the translation for a null key, while otherwise the first DTO's stored
    // JSON is parsed again by the DTO overload.
    return if (responses.isEmpty()) {
        LocationErrorResponse(
            errorCode = LocationErrorResponseErrorCode.GENERAL_ERROR,
            message = TranslationManager.getTranslation(null),
            maxAttemptsNumber = 1,
            tryAgain = true
        )



    } else {
        getErrorMessage(responses[0])
    }
}
