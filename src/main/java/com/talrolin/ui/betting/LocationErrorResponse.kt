/*
 * Holds a location error: its code, message text, an attempts limit and whether retry is offered.
 */
package com.talrolin.ui.betting

data class LocationErrorResponse(
    var errorCode: LocationErrorResponseErrorCode,
    val message: String,
    val maxAttemptsNumber: Int,
    val tryAgain: Boolean
)
