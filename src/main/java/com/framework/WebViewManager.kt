/*
 * Bridges native Android code and the page loaded in a shared WebView. Native requests are sent by
 * evaluating calls on window.mobileBridge, and the page's string replies come back through the on…
 * methods, which parse them and pass them to the nullable callback fields. Every WebView call and
 * callback runs in a Runnable posted to the main looper. betWebView is read only when that
 * Runnable runs, so if it is null then, the call is silently skipped. checkIntent routes deep
 * links and notification extras into the page or into native dialogs.
 */
package com.framework

import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.OnCompleteListener
import com.google.firebase.messaging.FirebaseMessaging
import com.talrolin.FullScreenDialog
import com.talrolin.api.acquire_licence.AcquireLicenceResponseDTO
import com.talrolin.api.validate_geolocation.ValidateGeolocationResponseDTO
import com.talrolin.mapAcquireLicenseResponse
import com.talrolin.mapValidateGeolocation
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.utils.IGTAnalytics
import org.json.JSONObject

object WebViewManager {

    /**
     * Gets a one-element list built by mapValidateGeolocation; while the field is null the parsed
     * result is dropped.
     */
    var onCompletedGeoCheckSuccess: ((List<ValidateGeolocationResponseDTO>) -> Unit)? = null
    /**
     * The Boolean these error callbacks return is ignored by onGeoCheckError and
     * onGetLicenceError.
     */
    var onCompletedGeoCheckError: ((ex: Exception) -> Boolean)? = null

    var onCompletedGetLicenceSuccess: ((List<AcquireLicenceResponseDTO>) -> Unit)? = null
    var onCompletedGetLicenceError: ((ex: Exception) -> Boolean)? = null
    /**
     * The page target of every bridge call; it is read when each posted Runnable runs, not when
     * the Runnable is scheduled.
     */
    var betWebView: WebView? = null
    /**
     * Only the no-argument callCloseChasier sends this; the default is empty, so cashierClosed
     * then gets "".
     */
    var returnCashierURL: String = ""

    /**
     * Pairs with onGetLicenceSuccess and onGetLicenceError, which forward the page's reply to the
     * licence callbacks.
     */
    fun getLicence() {
        Logger.d("WebViewManager", " call getLicence ")
        // evaluateJavascript must run on the main thread, so the call is posted there; the empty
        // result lambda discards whatever the script returns.
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript("  window.mobileBridge.getLicense();  ") { }
        }, 1)
    }

    fun onGetLicenceSuccess(license: String) {
        Logger.d("WebViewManager", "--------------------LICENCE---------------------------")
        Logger.d("WebViewManager", license)
        Logger.d("WebViewManager", "--------------------LICENCE---------------------------")
        // Parsing happens inside the posted Runnable, so an exception from
        // mapAcquireLicenseResponse is thrown on the main thread, not to this caller.
        Handler(Looper.getMainLooper()).postDelayed({
            onCompletedGetLicenceSuccess?.invoke(listOf(mapAcquireLicenseResponse(license)))
        }, 1)
    }

    fun onGetLicenceError(error: String) {
        Logger.d("WebViewManager", "--------------------LICENCE error---------------------------")
        Logger.d("WebViewManager", error)
        Logger.d("WebViewManager", "--------------------LICENCE error---------------------------")
        Handler(Looper.getMainLooper()).postDelayed({
            // The raw error text becomes the Exception message.
            onCompletedGetLicenceError?.invoke(Exception(error))
        }, 1)
    }

    fun doGeoCheck(geoPacket: String) {
        Logger.d("WebViewManager", "--------------------GEOPACKET check---------------------------")
        Logger.d("WebViewManager", geoPacket)
        Logger.d("WebViewManager", "--------------------GEOPACKET check---------------------------")
        Handler(Looper.getMainLooper()).postDelayed({
            // JSONObject.quote makes the packet a JS string literal with escapes; for example, a"b
            // is passed as "a\"b".
            betWebView?.evaluateJavascript(
                "  window.mobileBridge.validateGeolocation( " + JSONObject.quote(geoPacket) + " );  "
            ) { }
        }, 1)
    }

    fun onGeoCheckSuccess(response: String) {
        Logger.d("WebViewManager", "--------------------GEOPACKET ---------------------------")
        Logger.d("WebViewManager", response)
        Logger.d("WebViewManager", "--------------------GEOPACKET---------------------------")
        Handler(Looper.getMainLooper()).postDelayed({
            // The parsed response is wrapped in a one-element list, matching the callback's list
            // type.
            onCompletedGeoCheckSuccess?.invoke(listOf(mapValidateGeolocation(response)))
        }, 1)
    }

    fun onGeoCheckError(error: String) {
        Logger.d("WebViewManager", "--------------------GEOPACKET error---------------------------")
        Logger.d("WebViewManager", error)
        Logger.d("WebViewManager", "--------------------GEOPACKET error---------------------------")
        Handler(Looper.getMainLooper()).postDelayed({
            onCompletedGeoCheckError?.invoke(Exception(error))
        }, 1)
    }

    fun appAwake() {
        Logger.d("WebViewManager", " call appAwake")
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript("   window.mobileBridge.appAwake();  ") { }
        }, 1)
    }

    fun checkSession() {
        Logger.d("WebViewManager", " call checkSession")
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript("   window.mobileBridge.checkSession();  ") { }
        }, 1)
    }

    /**
     * data is spliced in unquoted, so it must already be a valid JS expression such as a JSON
     * object.
     */
    fun personalID(data: String) {
        Logger.d("WebViewManager", "--------------------personalID---------------------------")
        Logger.d("WebViewManager", data)
        Logger.d("WebViewManager", "--------------------personalID---------------------------")
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(
                "  window.mobileBridge.microBlinkResponse( " + data + " );  "
            ) { }
        }, 1)
    }

    /**
     * Fetches the FCM token asynchronously; on failure, only the analytics failure event is logged
     * and nothing reaches the page.
     */
    fun registerPush() {
        // Assigned inside the listener before its only reads, in the posted call and the log.
        var androidData = ""
        FirebaseMessaging.getInstance().token.addOnCompleteListener(
            OnCompleteListener { task ->
                if (!task.isSuccessful) {
                    IGTAnalytics.logPushRegistrationFailure()
                    return@OnCompleteListener
                }

                // Get new FCM registration token
                val token = task.result ?: ""

                androidData = JSONObject().apply {
                    put("token", token)
                    put("platform", "Android")
                    put("application_id", BuildConfig.APPLICATION_ID)
                    put("version_code", BuildConfig.VERSION_CODE.toString())
                    put("version_name", BuildConfig.VERSION_NAME)
                    put("manufacturer", Build.MANUFACTURER)
                    put("model", Build.MODEL)
                    put("sdk_version", Build.VERSION.SDK_INT.toString())
                    put("release", Build.VERSION.RELEASE)
                }.toString(3)

                Handler(Looper.getMainLooper()).postDelayed({
                    IGTAnalytics.logPushRegistrationSuccess()
                    betWebView?.evaluateJavascript(
                        " window.mobileBridge.pushNotification( " + androidData + " );  "
                    ) { }
                }, 1)

                // Runs immediately, before the posted page call.
                Logger.d("TOKEN:", androidData)
            })
    }

    /**
     * delayMillis affects only the igt.url branch; the other branches use fixed delays.
     */
    fun checkIntent(intent: Intent?, delayMillis: Long) {
        Logger.d("dynamic links Web Manager", " data  " + intent?.data + ", data host " + intent?.data?.host)
        Logger.d("WebViewManager", "intent: '" + intent)
        Logger.d("WebViewManager", "extras: '" + intent?.getExtras())
        val action = intent?.action
        val data = intent?.data
        // Get the extra data
        val extras = intent?.extras

        if (extras != null) {
            for (key in extras.keySet()) {
                Logger.d("WebViewManager", "extras: $key: ${extras[key]}")
            }
        }

        // The host passes when it is a substring of the literal URL text, for example
        // app-host.example; a null host is tested as the text null.
        if (action == Intent.ACTION_VIEW && "https://app-host.example/".contains(data?.host ?: "null")) {
            // An empty host matches, because any text contains "", so this guard sends it on to
            // the extras checks instead.
            if (!data?.host.isNullOrEmpty()) {
                Logger.d("WebViewManager", "host: ${data?.host},path ${data?.path}")
                val url = "${data?.scheme}://${data?.host}${data?.path}"
                Logger.d("WebViewManager", "--------------------userVerification---------------------------")
                Logger.d("WebViewManager", url)
                Logger.d("WebViewManager", "--------------------userVerification---------------------------")
                Handler(Looper.getMainLooper()).postDelayed({
                    betWebView?.evaluateJavascript(
                        "  window.mobileBridge.userVerification( " + JSONObject.quote(url) + " );  "
                    ) { }
                }, 1)
                // Returning here keeps a handled deep link from also triggering the extras
                // branches.
                return
            }
        }

        // The branches exclude each other and are checked in this order: title with message, then
        // url, then push data.
        if (extras != null && extras.containsKey("igt.title") && extras.containsKey("igt.message")) {
            val title = extras.getString("igt.title")
            val message = extras.getString("igt.message")
            Handler(Looper.getMainLooper()).postDelayed({
                betWebView?.run {
                    // The cast needs the WebView's context to be MainActivity; otherwise it throws
                    // on the main thread.
                    val activity = context as MainActivity
                    val dialog: AlertDialog
                    val builder = AlertDialog.Builder(activity)
                    builder.setPositiveButton(
                        "OK"
                    ) { _, _ -> }
                    builder.setMessage(message).setTitle(title)
                    dialog = builder.create()
                    dialog.show()
                }
            }, 0)
        } else if (extras != null && extras.containsKey("igt.url")) {
            val url = extras.getString("igt.url")
            Logger.d("WebViewManager", "open url:" + url)
            Handler(Looper.getMainLooper()).postDelayed({
                betWebView?.evaluateJavascript(
                    "  window.mobileBridge.userVerification( " + JSONObject.quote(url.toString()) + " );  "
                ) { }
            }, delayMillis)
        } else if (extras != null && extras.containsKey("igt.push_notification_data")) {
            val data = extras.getString("igt.push_notification_data")
            Logger.d("WebViewManager", "data: '" + data + " betWebView:" + betWebView)
            // A fixed 2500 ms delay, independent of delayMillis.
            Handler(Looper.getMainLooper()).postDelayed({
                betWebView?.run {
                    val activity = context as MainActivity

                    val dialog = FullScreenDialog()
                    // The dialog gets the raw extra string, which may be null.
                    dialog.data = data

                    val fragmentManager = activity.supportFragmentManager
                    dialog.show(fragmentManager, "FullScreenDialog")
                }
            }, 2500)
        }
    }

    fun checkMaintenance() {
        Logger.d("WebViewManager", " checkMaintenance")
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript("  window.mobileBridge.checkMaintenance();  ") { }
        }, 1)
    }

    /**
     * The no-argument form reports returnCashierURL; the overload below reports a caller-given
     * reason.
     */
    fun callCloseChasier() {
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(
                "  window.mobileBridge.cashierClosed( " + JSONObject.quote(returnCashierURL) + " );  "
            ) { }
        }, 1)
    }

    fun callCloseChasier(closeReason: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(
                "  window.mobileBridge.cashierClosed( " + JSONObject.quote(closeReason) + " );  "
            ) { }
        }, 1)
    }

    /**
     * json is inserted unquoted, so it must be a valid JS literal or expression.
     */
    fun lookupAddressResponse(json: String) {
        Handler(Looper.getMainLooper()).postDelayed({
            betWebView?.evaluateJavascript(
                "  window.mobileBridge.lookupAddressResponse( " + json + " );  "
            ) { }
        }, 1)
    }

}
