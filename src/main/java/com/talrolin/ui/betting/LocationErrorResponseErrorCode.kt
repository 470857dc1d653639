package com.talrolin.ui.betting

/**
 * SESSION_TIME_OUT_ERROR makes ShowLocationMessageRunnable log out of the site and title the
 * message as info.
 */
enum class LocationErrorResponseErrorCode {
    GENERAL_ERROR,
    SESSION_TIME_OUT_ERROR
}
