package com.talrolin.api.validate_geolocation

import java.util.Locale

/**
 * Wraps the location client's geo packet in a validation request, with the device's language and
 * country.
 */
fun createCheckGeoLocationRequest(geoComplyResponse: String): ValidateGeolocationDTO {
    val locale = Locale.getDefault()
    return ValidateGeolocationDTO(
        ValidateGeolocationDTO.Arguments(geoComplyResponse, locale.language, locale.country)
    )
}
