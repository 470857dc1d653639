/*
 * A Dagger module that provides the API service interfaces. Most services are generated by calling
 * create on the injected Retrofit. The updater service instead uses the Retrofit qualified as
 * "RETROFIT_UPDATER". The translation service makes no network call: it reads translations.json
 * from the app assets and parses it with the injected Gson.
 */
package com.talrolin.api

import com.framework.App
import com.framework.utils.FileAssetsUtils
import com.google.gson.Gson
import com.talrolin.api.acquire_licence.AcquireLicenceService
import com.talrolin.api.translation.TranslationDTO
import com.talrolin.api.translation.TranslationService
import com.talrolin.api.update_info.UpdateInfoService
import com.talrolin.api.updater.UpdaterService
import com.talrolin.api.validate_geolocation.ValidateGeolocationService
import com.talrolin.api.validate_ticket.ValidateTicketService
import com.talrolin.ui.login.LoginService

import dagger.Module
import dagger.Provides

import io.reactivex.Single

import java.util.concurrent.Callable

import javax.inject.Named

import retrofit2.Retrofit

@Module
class ApiModule {
    @Provides
    fun login(retrofit: Retrofit): LoginService =
        retrofit.create(LoginService::class.java)

    @Provides
    fun acquireLicence(retrofit: Retrofit): AcquireLicenceService =
        retrofit.create(AcquireLicenceService::class.java)

    @Provides
    fun info(retrofit: Retrofit): UpdateInfoService =
        retrofit.create(UpdateInfoService::class.java)

    @Provides
    fun validateGeolocation(retrofit: Retrofit) : ValidateGeolocationService =
        retrofit.create(ValidateGeolocationService::class.java)

    @Provides
    fun validateTicketService(retrofit: Retrofit): ValidateTicketService =
        retrofit.create(ValidateTicketService::class.java)

    @Provides
    fun translationService(gson: Gson): TranslationService {
        return object : TranslationService {
            override fun translations(): Single<TranslationDTO> {
                return Single.fromCallable(object : Callable<TranslationDTO> {
                    override fun call(): TranslationDTO {
                        val data = FileAssetsUtils.getStringFromFile(
                            App.app,
                            "translations.json"
                        )
                        return gson.fromJson(data, TranslationDTO::class.java)
                    }

                })
            }
        }
    }

    /**
     * The named qualifier selects a Retrofit instance separate from the unqualified one used by
     * the other providers.
     */
    @Provides
    fun updateService(@Named("RETROFIT_UPDATER") retrofit: Retrofit): UpdaterService =
        retrofit.create(UpdaterService::class.java)
}
