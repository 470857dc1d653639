/*
 * Parses a licence JSON string with Gson and turns it into an AcquireLicenceResponseDTO whose
 * expiry is an absolute wall-clock time, logging the relative expiry first.
 */
package com.talrolin

import com.framework.GsonHelper
import com.framework.Logger
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO

fun mapAcquireLicenseResponse(license: String):AcquireLicenceResponseDTO{

    var lStringObj = StringBuilder()

    val licenceResponse = GsonHelper.gson.fromJson(license, LicenceResponse::class.java)



    lStringObj.append( "ExpiresInMilliseconds :")
    lStringObj.append(licenceResponse.result?.expiresInMilliseconds ?:0)

    Logger.d("ExpiresInMilliseconds",lStringObj.toString())


    // A missing result or expiry counts as 0, so the expiry becomes the current time; e.g. 60000
    // received at clock 1000 gives 61000.
    val expiresInMilliseconds = (licenceResponse.result?.expiresInMilliseconds ?:0) + System.currentTimeMillis()
    return AcquireLicenceResponseDTO(
        licenceResponse.result?.licence ?:"",
        expiresInMilliseconds,
        null
    )

}
