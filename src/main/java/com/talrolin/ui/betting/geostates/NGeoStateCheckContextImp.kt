/*
 * Runs one geolocation check at a time through a fixed chain. The chain loads translations if they
 * are not loaded yet, then acquires a licence when the stored expiry has passed. It then
 * configures the GeoComply client, requests a location and sends the client's response to the
 * server for validation. requestGeolocation starts the chain when no check is running; otherwise
 * it keeps the request as the single pending one. Each outcome is reported to
 * geoStateCheckCurrent. Success then starts the pending request, while any error or Bluetooth
 * switch-off clears both the current and the pending check.
 */
package com.talrolin.ui.betting.geostates

import android.os.Handler
import android.os.Looper
import com.framework.App
import com.framework.CPreference
import com.framework.Logger
import com.geocomply.client.GeoComplyClient
import com.geocomply.client.GeoComplyClientBluetoothListener
import com.geocomply.client.GeoComplyClientDeviceConfigListener
import com.geocomply.client.GeoComplyClientListener
import com.geocomply.client.IGeoComplyClient
import com.talrolin.api.acquire_licence.AcquireLicenceDTO
import com.talrolin.api.acquire_licence.AcquireLicenceInteractor
import com.talrolin.api.translation.TranslationInteractor
import com.talrolin.api.translation.TranslationManager
import com.talrolin.api.validate_geolocation.ValidateGeolocationInteractor
import com.talrolin.api.validate_geolocation.createCheckGeoLocationRequest
import com.talrolin.utils.IGTCrashlytics
import io.reactivex.disposables.Disposable
import java.util.Date

class NGeoStateCheckContextImp(
    var translations: TranslationInteractor,
    var license: AcquireLicenceInteractor,
    var validateGeolocation: ValidateGeolocationInteractor,
    var preferences: CPreference
) : NGeoStateCheckContext, GeoComplyClientListener, GeoComplyClientDeviceConfigListener,
    GeoComplyClientBluetoothListener {
    /**
     * Set once the client is created; the client is built lazily on the first check and reused for
     * every later one.
     */
    var geoComplyInitialized: Boolean = false
    private var disposableTranslations: Disposable? = null
    private var disposableLicence: Disposable? = null
    private var disposableGeocheck: Disposable? = null

    /**
     * The check that receives all callbacks; null means idle, which is what requestGeolocation
     * tests to decide between starting and queueing.
     */
    var geoStateCheckCurrent: NGeoStateCheck? = null
    // Request queued while another one is running; started after the current one succeeds
    var geoStateCheckNext: NGeoStateCheck? = null

    /**
     * Assigned in checkTranslations, which runs before doStartUpdating on every path that reaches
     * it.
     */
    lateinit var geoComplyClient: GeoComplyClient

    private fun checkTranslations() {
        if (!geoComplyInitialized) {
            geoComplyClient = GeoComplyClient(App.app)
            geoComplyInitialized = true
        }
        disposableTranslations?.dispose()

        // Once TranslationManager reports translations as loaded, the chain skips the network call
        // and goes straight to the licence step.
        if (TranslationManager.isLoaded()) {
            checkLicence();
        } else {
            translations.translations(
                {
                    TranslationManager.saveTranslations(it)
                    checkLicence()
                }, {
                    IGTCrashlytics.log("Acquire translations error")
                    geoStateCheckCurrent?.didGeolocationFailed(
                        this,
                        null,
                        "Get license failed.Please try again later."
                    )
                    geolocationEndedWithError()
                    false
                })
        }
    }

    private fun checkLicence() {
        disposableLicence?.dispose()
        Logger.d("LICENCE EXP", "LICENCE EXP:" + (preferences.expiresInMilliseconds < System.currentTimeMillis()))
        // A licence is reacquired when the stored expiry is at or before now; an expiry of 0,
        // which every failure path writes, therefore always forces a new acquire.
        if (preferences.expiresInMilliseconds <= System.currentTimeMillis()) {
            disposableLicence = license.acquire(arrayListOf(AcquireLicenceDTO()), {
                try {
                    // An empty response list throws here; the catch then resets the expiry and
                    // fails the check.
                    preferences.expiresInMilliseconds = it[0].expiresInMilliseconds
                    preferences.setLicence(it[0].license)
                    doStartUpdating()
                } catch (e: Throwable) {
                    // Resetting the expiry to 0 makes the next check request a fresh licence.
                    preferences.expiresInMilliseconds =0L
                    Logger.e("GeoStateCheckProgress", " checkLicence field ", e, true)
                    geoStateCheckCurrent?.didGeolocationFailed(
                        this,
                        null,
                        "Get license failed.Please try again later."
                    )
                    geolocationEndedWithError()
                }
            }, {
                Logger.e("GeoStateCheckProgress", " checkLicence field ", it, true)
                IGTCrashlytics.log("Get licence error")
                geoStateCheckCurrent?.didGeolocationFailed(
                    this,
                    null,
                    "Get license failed.Please try again later."
                )
                geolocationEndedWithError()
                false
            })
        } else {
            doStartUpdating()
        }
    }

    /**
     * Notifies the current check, then gives the client the reason, user ID, licence and a
     * request-time field before asking for a location. The listeners point back to this object, so
     * results arrive in onGeolocationAvailable, onGeolocationFailed or onBluetoothDisable.
     */
    private fun doStartUpdating() {
        geoStateCheckCurrent?.geolocationStart(this)

        val reason = geoStateCheckCurrent?.getGeolocationReason() ?: "";

        geoComplyClient.setGeolocationReason(reason)
        geoComplyClient.setUserId(preferences.getUserID() ?: "")
        geoComplyClient.setLicense(preferences.getLicence())
        // packetrequesttime holds the current epoch time in milliseconds as a decimal string.
        geoComplyClient.customFields.put("packetrequesttime", Date().getTime().toString())
        geoComplyClient.setEventListener(this)
        geoComplyClient.setDeviceConfigEventListener(this)
        geoComplyClient.setBluetoothListener(this)
        geoComplyClient.requestGeolocation()
    }

    /**
     * May be called from any thread; doCancel always runs on the main thread, posting to it when
     * needed, so the check fields are only changed on the thread requestGeolocation requires.
     */
    override fun cancelGeolocation() {
        if (isMainThread()) {
            doCancel()
        } else {
            Handler(Looper.getMainLooper()).post { doCancel() }
        }
    }

    private fun isMainThread(): Boolean {
        return Looper.myLooper() == Looper.getMainLooper()
    }

    private fun doCancel() {
        geoStateCheckNext = null

        // Only a real running check is swapped for the dummy, so later callbacks reach the dummy
        // instead of the cancelled caller. When idle (null) nothing is set, so the next request
        // starts at once; while the dummy is current, new requests are queued behind it.
        if (this.geoStateCheckCurrent != null && this.geoStateCheckCurrent !is GeoStateCheckDummy) {
            this.geoStateCheckCurrent = GeoStateCheckDummy()
        }
    }

    /**
     * Must be called on the main thread, otherwise it throws AssertionError.
     * geolocationPreparingStart is called before the chain begins.
     */
    override fun requestGeolocation(geoStateCheck: NGeoStateCheck) {
        Logger.d(
            "requestGeolocation",
            " isMainThread:" + isMainThread() + "   type:" + geoStateCheck.getGeolocationReason()
        )
        if (!isMainThread()) {
            throw AssertionError("It is not main thread!!!")
        }

        if (this.geoStateCheckCurrent == null) {
            this.geoStateCheckCurrent = geoStateCheck
            geoStateCheck.geolocationPreparingStart(this)
            checkTranslations()
        } else {
            // Only one request is kept; a second call while busy overwrites the one already
            // queued.
            this.geoStateCheckNext = geoStateCheck
        }
    }

    override fun onLocationServicesDisabled(serviceTypes: Set<IGeoComplyClient.LocationServiceType>): Boolean {
        return false
    }

    /**
     * Sends the raw client response to the server for validation. The first item of the result
     * goes to the current check, and then the queue advances.
     */
    override fun onGeolocationAvailable(geoComplyResponse: String) {
        disposableGeocheck?.dispose()

        disposableGeocheck = validateGeolocation.validate(
            arrayListOf(createCheckGeoLocationRequest(geoComplyResponse)),
            {
                geoStateCheckCurrent?.didGeolocationAvailable(this, it[0])
                geolocationEndedWithSuccess()
            },
            {
                Logger.e("GeolocationAvailable", " onGeolocationAvailable field ", it, true)
                geoStateCheckCurrent?.didGeolocationFailed(
                    this,
                    null,
                    "Validate geolocation failed.Please try again later."
                )
                geolocationEndedWithError()
                false
            })
    }

    override fun onGeolocationFailed(error: com.geocomply.client.Error, message: String) {
        // A client failure also clears the licence expiry, so the next check acquires a new
        // licence.
        preferences.expiresInMilliseconds =0L
        geoStateCheckCurrent?.didGeolocationFailed(this, error, message)
        geolocationEndedWithError()
    }

    private fun didTurnOffBluetooth(message: String) {
        geoStateCheckCurrent?.didTurnOffBluetooth(this, message)
        geolocationEndedWithError()
    }

    /**
     * The current check is cleared first because requestGeolocation only starts a check when
     * geoStateCheckCurrent is null; otherwise the pending check would just be queued again.
     */
    private fun geolocationEndedWithSuccess() {
        geoStateCheckCurrent = null

        geoStateCheckNext?.let {
            geoStateCheckNext = null;
            Logger.d("requestGeolocation", "requestGeolocation  CheckNext ")
            requestGeolocation(it)
        }
    }


    /**
     * Errors drop the pending request too, so a failure never triggers a follow-up check.
     */
    private fun geolocationEndedWithError() {
        geoStateCheckNext = null
        geoStateCheckCurrent = null
    }

    override fun onBluetoothDisable(message: String?) {
        // Falls back to a default prompt when the client gives no message.
        didTurnOffBluetooth(message ?: " Please, turn on bluetooth in your settings.")
    }

}
