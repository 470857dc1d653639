/*
 * Declares a callback-based validation call that returns a Disposable for the caller.
 */
package com.talrolin.api.validate_geolocation

import io.reactivex.disposables.Disposable

interface ValidateGeolocationInteractor {

      fun validate(data: List<ValidateGeolocationDTO>, completed: ((List<ValidateGeolocationResponseDTO>) -> Unit), error: ((Throwable) -> Boolean)): Disposable
}
