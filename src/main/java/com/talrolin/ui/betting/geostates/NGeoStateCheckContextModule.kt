/*
 * Dagger module that supplies NGeoStateCheckContext as an NGeoStateCheckContextImp built from the
 * injected translation, licence and validation interactors and the preferences.
 */
package com.talrolin.ui.betting.geostates

import com.framework.CPreference
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor
import com.talrolin.api.translation.TranslationInteractor
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor
import dagger.Module
import dagger.Provides

@Module
class NGeoStateCheckContextModule  {

    /**
     * The method carries no scope annotation, so Dagger creates a new context each time one is
     * injected.
     */
    @Provides
    fun geoNStateContext(
        translation: TranslationInteractor,
        acquireLicence: AcquireLicenceInteractor,
        validateResponse: ValidateGeolocationInteractor,
        preference: CPreference
    ):  NGeoStateCheckContext {
        return NGeoStateCheckContextImp(translation, acquireLicence, validateResponse, preference)
    }
}
