/*
 * Holds one validation result. Any field the response omits keeps its default.
 */
package com.talrolin.api.validate_geolocation

class ValidateGeolocationResponseDTO(
    var isValid:Boolean = false,
    var response:String = "",
    var allowRetry:Boolean = false,
    var nextGeolocationInSeconds: Int = 0
)
