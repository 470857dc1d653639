/*
 * Hosts the betting site in a WebView and keeps the page and native geolocation checks in step.
 * When the build enables it, a local web server serves bundled assets on the loopback interface,
 * with two script paths fetched from the remote site instead; otherwise the page is loaded
 * directly. The page talks to native code through two JavaScript interfaces, and native code
 * answers by evaluating mobileBridge scripts on the UI thread. A background timer thread schedules
 * periodic location checks against a stored deadline and the saved session-token expiry, while a
 * second thread watches the device IP address. Shared static holders for the WebView and the
 * biometric helper are filled in onViewCreated and cleared in stop().
 */
package com.talrolin.ui.betting

import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.MailTo
import android.net.Uri
import android.net.http.SslError
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebStorage
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle

import com.framework.ActionAllowBackPress
import com.framework.App
import com.framework.BiometricIDAuth
import com.framework.CPreference
import com.framework.Logger
import com.framework.MainActivity
import com.framework.WebViewManager
import com.google.gson.Gson
import com.talrolin.ClientConstants
import com.talrolin.GeoManager
import com.talrolin.api.appsflyer.startAppsFlyer
import com.talrolin.api.web_view_popup.ActivityWebViewPopup
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R
import com.talrolin.ui.betting.geostates.BetView
import com.talrolin.ui.betting.geostates.NGeoStateCheckContext
import com.talrolin.ui.betting.geostates.NGeoStateCheckImp
import com.talrolin.ui.betting.geostates.NGeolocationScheduler
import com.talrolin.utils.GeoUtil
import com.talrolin.utils.IGTAnalytics
import com.talrolin.utils.IGTCrashlytics
import com.www.AndroidFile
import com.www.Response
import com.www.ResponseInterceptor
import com.www.WebServer

import dagger.android.support.DaggerFragment

import java.io.DataInputStream
import java.io.FileInputStream
import java.io.FileOutputStream
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.NetworkInterface
import java.net.URL
import java.net.URLDecoder
import java.nio.ByteOrder
import java.util.Date
import java.util.Enumeration
import java.util.Properties
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

import javax.inject.Inject


import org.json.JSONObject

/**
 * Fragment that is both the geolocation view and the bridge target; its flags (enabled, logInDone,
 * successfulGeoChecked, appForeground) are read and written from lifecycle callbacks,
 * JavaScript-interface calls and runnables posted to the main looper.
 */
class BettingFragmentNew : DaggerFragment(), ActionAllowBackPress, NGeolocationScheduler, BetView,
    WebViewCallback, WebViewInterface {

    /**
     * Message ids the page sends to showLocationMessage; "1" also goes back to the page as the id
     * in geolocationFailed scripts.
     */
    private val WEB_MESSAGE_CHECK_AGAIN = "1"
    internal val WEB_MESSAGE_PERMISION = "2"
    /**
     * Registered only in the embedded-server branch after a 100 ms delay, so onDestroy checks
     * isInitialized before unregistering.
     */
    private lateinit var receiver: NetworkReceiver
    /**
     * Non-null while the no-network dialog from showErrorNetwork is showing; it prevents a second
     * copy of that dialog.
     */
    var alertDialog: AlertDialog? = null

    /**
     * Last result passed to enableBetting; onStart uses it to remove the page's notification bar
     * after a passed check.
     */
    private var enabled = false
    var logInDone = false
    var logOutDone = false
    /**
     * True once locationVerified has been sent for the current passing streak, so repeated
     * successes don't call the page again.
     */
    var successfulGeoChecked = false
    /**
     * At most one live timer is kept: startGeoTimer creates a new one only when this is null or
     * its thread has finished.
     */
    private var geoTimer: IGTGeoTimer? = null
    /**
     * Gates startGeoTimer; set false in onPause and recomputed from the activity lifecycle in
     * scheduleNextCall.
     */
    private var appForeground = true
    /**
     * Last error from the location check; its maxAttemptsNumber goes to the page on failure and it
     * is cleared on success.
     */
    var messageErrorResponse: LocationErrorResponse? = null

    /**
     * Pending WebView file-chooser callback, held between onShowFileChooser and onActivityResult.
     */
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var preference: CPreference

    @Inject
    lateinit var geoStateContextNew: NGeoStateCheckContext

    @Inject
    lateinit var geoManager: GeoManager

    var url = ""
    var server: WebServer? = null
    var ipWorker: IPWorker? = null


    var startTime: Long = 0

    override fun onAttach(context: Context) {
        super.onAttach(context)
        startTime = System.currentTimeMillis()

    }

    override fun onDetach() {
        super.onDetach()
        Logger.d("SERVER ON_DETACH", "SERVER ON_DETACH")
        stop()

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_betting, container, false)
    }

    /**
     * Reuses the alertDialog field so only one instance shows; both cancel and OK reset it so the
     * next call can build a new one.
     */
    fun showErrorNetwork() {
        if (alertDialog == null) {
            alertDialog = AlertDialog.Builder(activity!!)
                .setTitle(R.string.error)
                .setMessage(R.string.no_internet_description)
                .setCancelable(true)
                .setOnCancelListener { alertDialog = null }
                .setPositiveButton(
                    R.string.ok_button_text
                ) { dialog, _ ->
                    dialog.dismiss()
                    alertDialog = null
                    activity!!.startActivity(
                        Intent(
                            Settings.ACTION_WIFI_SETTINGS
                        )
                    )
                }.show()
        }
    }


    /**
     * Request code 333 matches the file chooser started in onShowFileChooser; any other code only
     * reaches the superclass.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 333) {
            if (resultCode == RESULT_OK) {
                if (null != filePathCallback) {
                    // A successful result hands exactly one picked Uri to the page; cancellation
                    // sends null so the page's chooser completes.
                    val results = arrayOf(data!!.data!!)
                    filePathCallback!!.onReceiveValue(results)
                }
            } else {
                if (null != filePathCallback) filePathCallback!!.onReceiveValue(
                    null
                )
            }
            // Dropping the callback after answering means a later result for the same code has
            // nothing to deliver to.
            filePathCallback = null
            print("----------------------------333------------------------------------------")
        }
        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Web storage, cache, history and form data are wiped before settings are applied, so each
        // view creation starts the page with no saved state.
        WebStorage.getInstance().deleteAllData()
        requireView().findViewById<WebView>(R.id.betting_content).clearCache(true)
        requireView().findViewById<WebView>(R.id.betting_content).clearHistory()
        requireView().findViewById<WebView>(R.id.betting_content).clearFormData()

        // Reading address here runs the Wi-Fi and interface lookup once, only for the log.
        Logger.d("onNetworkStateChange", "onNetworkStateChange init: " + address)
        val webSettings: WebSettings = requireView().findViewById<WebView>(R.id.betting_content).settings
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        // Multiple-window support makes the page's window.open calls reach onCreateWindow below
        // instead of loading in place.
        webSettings.setSupportMultipleWindows(true)

        WebView.setWebContentsDebuggingEnabled(BuildConfig.DEBUG)
        requireView().findViewById<WebView>(R.id.betting_content)
            .setWebChromeClient(object : WebChromeClient()
            {
                override fun onShowFileChooser(webView: WebView?,
                                               filePathCallbackWeb: ValueCallback<Array<Uri>>?,
                                               fileChooserParams: FileChooserParams?): Boolean {
                    // The callback is kept on the fragment because the answer arrives later in
                    // onActivityResult under request code 333.
                    filePathCallback = filePathCallbackWeb
                    val contentSelectionIntent = Intent(Intent.ACTION_GET_CONTENT)
                    contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE)
                    contentSelectionIntent.type = "*/*"
                    // The chooser type is open, but the extra narrows the offered files to images
                    // and PDFs.
                    contentSelectionIntent.putExtra(Intent.EXTRA_MIME_TYPES, arrayOf("image/*", "application/pdf"))
                    startActivityForResult(contentSelectionIntent, 333)
                    return true
                }

                // Hands the popup's transport message to a separate activity, keyed by a unique id
                override fun onCreateWindow(view: WebView,
                                            isDialog: Boolean, isUserGesture: Boolean,
                                            resultMsg: Message): Boolean {
                    // Time plus message hash keeps the key distinct when two popups open in the
                    // same millisecond.
                    val transportKey = System.currentTimeMillis().toString() + resultMsg.hashCode().toString()
                    ActivityWebViewPopup.helperWebViewTransport[transportKey] = resultMsg
                    val intent = Intent(context, ActivityWebViewPopup::class.java)
                    intent.putExtra(
                        "com.talrolin.qcasino.ia.IGT_WEB_VIEW_TRANSPORT",
                        transportKey)
                    startActivity(intent)
                    // Returning true tells the WebView the new window is being handled, here by
                    // the popup activity rather than this view.
                    return true
                }
            })

        // The page reaches WebViewJavascriptInterface as window.android; this fragment fills both
        // constructor roles.
        requireView().findViewById<WebView>(R.id.betting_content).addJavascriptInterface(
            WebViewJavascriptInterface(
                this, this), "android")

        requireView().findViewById<WebView>(R.id.betting_content).addJavascriptInterface(
            AnalyticsWebInterface(), "AnalyticsWebInterface")

        com.talrolin.initAdjust(context!!.applicationContext, requireView().findViewById<WebView>(R.id.betting_content))

        // These static references let other components reach this WebView and fragment; stop()
        // sets all of them back to null.
        WebViewManager.betWebView = requireView().findViewById<WebView>(R.id.betting_content)

        com.framework.BiometricIDAuth.betWebView = requireView().findViewById<WebView>(R.id.betting_content)
        com.framework.BiometricIDAuth.preferences = preference
        com.framework.BiometricIDAuth.fragment = this

        preference.setUrlBetting("/fromwebview")

        // With the embedded server the server starts first and the page loads 100 ms later on the
        // main looper, together with the connectivity receiver registration.
        if (BuildConfig.USE_EMBEDDED_SERVER) {
            startServer()
            Handler(Looper.getMainLooper()).postDelayed({
                loadWeb()
                receiver = NetworkReceiver(this)
                val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
                activity?.registerReceiver(receiver, filter)
            }, 100)
        } else {
            // Without the server a relative path is loaded, the same one just stored as the
            // betting URL.
            requireView().findViewById<WebView>(R.id.betting_content)?.loadUrl("/fromwebview")
        }

        requireView().findViewById<WebView>(R.id.betting_content).webViewClient = object : WebViewClient() {

            override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
                // Every certificate error cancels the load, so a page with an invalid certificate
                // is never shown.
                handler?.cancel()
            }

            override fun onPageFinished(view: WebView?, url: String) {
                Logger.d("WebViewClient", "onPageFinished:" + url)

                // The page reports fatal conditions by navigating to an appmessage path; the rest
                // of the URL is the text, e.g. ".../appmessage/Account%20locked" shows "Account
                // locked".
                if (url.contains("/appmessage/")) {
                    var message = url.substring(url.indexOf("/appmessage/") +  "/appmessage/".length)
                    context?.let { ctx ->
                        if (!message.contains("logout")) {
                            message = URLDecoder.decode(message, "UTF-8")
                            GeoUtil.showInfo(ctx, R.string.error, message)
                        }
                        exitFromApp()
                    }
                }

                super.onPageFinished(view, url)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
                Logger.d("WebViewClient", "onReceivedError:" + request)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                Logger.d("shouldOverrideUrlLoading", "URL:" + url)

                // Only the recipient is taken from the mailto link; the reload afterwards keeps
                // the page where it was.
                if (url.startsWith("mailto:")) {
                    val mailTo: MailTo = MailTo.parse(url)
                    activity!!.startActivity(
                        newEmailIntent(
                            mailTo.getTo(), "", "", ""
                        )
                    )
                    view.reload()
                    return true
                } else {

                    // URLs outside the site and the local server open in an external app via
                    // ACTION_VIEW; returning false lets the WebView load the allowed ones itself.
                    if (!url.startsWith("https://betting-site.example/") &&
                        !url.startsWith("http://127.0.0.1:5092/")) {
                        val i = Intent(Intent.ACTION_VIEW)
                        i.data = Uri.parse(url)
                        startActivity(i)
                        return true
                    }
                    return false

                }
            }
        }

        // Debug-only button that opens the maintenance page with the sample JSON below, including
        // a 300-second retryAfter.
        if (showLogButton) {
            requireView().findViewById<Button>(R.id.betting_login).visibility = View.VISIBLE
            requireView().findViewById<Button>(R.id.betting_login)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {

                        val jsonTestData = "{\n                \t\"title\": \"Planned maintenance\",\n                \t\"text\": \"We are undergoing scheduled maintenance beginning at 05:00 AM ET. Estimated duration is 1 hours. For any queries or assistance, please contact our Customer Support team at \",\n                \t\"footer\": \"This site has been authorized by the for use by registered users physically present in \u200b\u200b\u200b\u200bstate\u200b\u200b\u200b\u200b Serbia. If you or someone you know has a gambling problem and wants help, call 1-800-Gambler\",\n                \t\"retryAfter\": 300\n                }"

                        val intent = Intent(context, ActivityMaintenancePage::class.java)
                        intent.putExtra("MAINTENANCE_PAGE", jsonTestData)
                        this@BettingFragmentNew.startActivity(intent)
                    }
                })
        }
    }


    override fun showNoNetwork() {
        AlertDialog.Builder(activity!!)
            .setTitle(R.string.error)
            .setMessage(R.string.no_internet_description)
            .setCancelable(true)
            .setNegativeButton(
                R.string.ok_button_text
            ) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(
                R.string.action_settings
            ) { dialog, _ ->
                dialog.dismiss()
                activity!!.startActivity(
                    Intent(
                        Settings.ACTION_WIFI_SETTINGS
                    ))
            }.show()
    }

    /**
     * Loads the page from the embedded server on the loopback interface; it is called after
     * startServer has had 100 ms to start.
     */
    override fun loadWeb() {
        requireView().findViewById<WebView>(R.id.betting_content)
            ?.loadUrl("http://127.0.0.1:5092")

    }

    /**
     * Binds the server to the IPv4 loopback address so only on-device clients reach it, serving
     * bundled assets under "pro".
     */
    private fun startServer() {
        try {
            val loopback = InetAddress.getByAddress(
            byteArrayOf(
                127,
                0,
                0,
                1
            )
            )
            val socketAddress = InetSocketAddress(loopback, ClientConstants.WWW_PORT)

            val siteFiles = AndroidFile("pro", context!!.applicationContext.resources.assets)
            server = WebServer(socketAddress, siteFiles)


            if (BuildConfig.REMOTE_CONFIG) {
                addRemoteConfigHandlers()
            }
        } catch (ex: Exception) {
            Logger.e("SERVER START", "SERVER START", ex, true)
        }
    }

    
    /**
     * Requests for these two script paths are answered by the interceptors below, which fetch
     * fresh copies from the remote site.
     */
    private fun addRemoteConfigHandlers() {
        server?.addInterceptor("/static/env-config.js", EnvConfigInterceptor())
        server?.addInterceptor("/static/app-config.js", AppConfigInterceptor())
    }
    
    /**
     * Stores the next check time, then rechecks whether the activity is at least RESUMED, because
     * this can be reached while the app is in the background and startGeoTimer won't start a timer
     * then.
     */
    override fun scheduleNextCall(nextCallInMilliSeconds: Long) {
        preference.setNextGeolocationInMillSeconds(nextCallInMilliSeconds)
        Logger.d("BettingFragmentNew", "scheduleNextCall: " + nextCallInMilliSeconds)
        // Assumes the fragment's context is MainActivity; any other host activity throws
        // ClassCastException here.
        appForeground = (this.context as MainActivity).lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)

        startGeoTimer()
    }

    override fun showCheckingInProgres() {
        Logger.d("BettingFragmentNew", "showCheckingInProgres")

        requireView().findViewById<WebView>(R.id.betting_content).evaluateJavascript(
            "  window.mobileBridge.geolocationInProgress(); ", ShowCheckingInProgressCallback
        )
    }

    override fun showBetCheckingFailed() {
        // Resetting the stored next-check time to 0 makes the next timer compute a negative wait
        // and check at once.
        preference.setNextGeolocationInMillSeconds(0)
        enableBetting(false)
    }

    override fun showBetCheckingSuccess() {

        enableBetting(true)
    }

    override fun showTrnOnBluetooth(message: String) {
        Logger.d("BettingFragmentNew", "showTrnOnBluetooth")
        TODO("Not yet implemented showTrnOnBluetooth!!!")
    }

    override fun showMessage(title: String, message: String) {
        TODO("Not yet implemented showMessage")
    }

    /**
     * Only allows timers again; a timer cancelled in onPause is restarted by the next
     * scheduleNextCall or sessionActive.
     */
    override fun onResume() {
        super.onResume()
        appForeground = true
        ipWorker?.resumeFromSleep()
        WebViewManager.appAwake()
    }

    override fun onPause() {
        super.onPause()
        ipWorker?.pause()
        appForeground = false
        // Pausing cancels the pending check and drops the reference, so onResume starts without a
        // timer.
        geoTimer?.cancelIGTGeoTimer()
        geoTimer = null;

    }

    override fun sessionActive(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionActive")
        // Starting and then calling check() makes a new or waiting timer skip the rest of its wait
        // and check right away.
        startGeoTimer()
        geoTimer?.check()
    }

    override fun sessionExpired(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionExpired")
        // Ends the wait loop; cancel is checked again after the loop, so the check callback is not
        // run.
        geoTimer?.cancelIGTGeoTimer()
        geoTimer = null;
    }

    override fun sessionTokens(data: String) {
        Logger.d("GeoStateCheckBackground", " sessionTokens")
    }

    override fun setErrorMessage(errorMessage: LocationErrorResponse?) {
        messageErrorResponse = errorMessage
        IGTAnalytics.log(errorMessage)
    }

    /**
     * No timer is created while one is alive or while the app is not in the foreground.
     */
    private fun startGeoTimer() {
        Logger.d("startHandler", " CURRENT STATE " + this.getLifecycle().currentState)

        if((geoTimer == null || !geoTimer!!.isAlive) && appForeground) {
            val inMillSecondsSinceJanuary1970 = preference.geNextGeolocationInMillSecondsSinceJanuary1970()
            val inMillSeconds = preference.geNextGeolocationInMillSeconds()
            val nowMillSecondsSinceJanuary1970 = Date().time


            Logger.d("startHandler", " inMillSecondsSinceJanuary1970: " + inMillSecondsSinceJanuary1970)
            Logger.d("startHandler", " NowMillSecondsSinceJanuary1970: " + nowMillSecondsSinceJanuary1970)
            // Stored deadline minus now; e.g. a deadline 90000 ms ahead waits 90 s, while a past
            // or zero deadline gives a negative value and the timer checks right away.
            val difference = inMillSecondsSinceJanuary1970 - nowMillSecondsSinceJanuary1970
            Logger.d("startHandler", " inMillSeconds: " + inMillSeconds)
            Logger.d("startHandler", " difference now-inMillSecondsSinceJanuary1970: " + difference + " ")
            Logger.d("startHandler", " TOKEN DATE: " + preference.geTokenExpirationTime())

            geoTimer = IGTGeoTimer("IGTGeoTimer", difference,preference) {
                // The callback clears the field first, so the check can schedule the following
                // timer through scheduleNextCall.
                geoTimer = null
                geoStateContextNew.requestGeolocation(
                    NGeoStateCheckImp(
                        this,
                        this,
                        false,
                        "Android Periodic Check"
                    )
                )
            }
            geoTimer!!.start()
        } else {
            Logger.d("startHandler exit", " appForeground " + appForeground + " handler:" + geoTimer)
        }

    }

    /**
     * Posts to the main looper so callers on the JavaScript-interface thread hand the check to the
     * UI thread.
     */
    internal fun startGeoChecking() {
        Logger.d("startGeoChecking:", " startGeoChecking:")
        Handler(Looper.getMainLooper()).postDelayed(StartGeoCheckingRunnable(this),1)
    }

    /**
     * True between onStart and onStop; exitFromApp only acts while this is set.
     */
    var active: Boolean = true
    override fun onStart() {
        super.onStart()
        active = true;
        if (enabled) {
            removeNotificationBar();
        }

        Logger.d("FRAGMENT", "onStart active:" + active)
    }

    /**
     * evaluateJavascript must run on the UI thread, so the script is posted to the main looper
     * even with no delay.
     */
    private fun removeNotificationBar() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val removeNotificationBarScript = "   window.mobileBridge.removeNotificationBar(); "
                requireView().findViewById<WebView>(R.id.betting_content).evaluateJavascript(
                    removeNotificationBarScript, RemoveNotificationBarCallback
                )
            }, 0

        )
    }

    internal fun logOutFromWeb() {
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val logoutScript = "   window.mobileBridge.logoutUser(); "
                requireView().findViewById<WebView>(R.id.betting_content).evaluateJavascript(
                    logoutScript, LogOutFromWebCallback
                )
            }, 0

        )
    }

    override fun onStop() {
        super.onStop()
        active = false;
        Logger.d("FRAGMENT", "onStop active:" + active)
    }

    
    /**
     * logOutDone makes this run once per fragment; the activity finishes first and
     * ExitFromAppRunnable follows 200 ms later.
     */
    internal fun exitFromApp() {

        if (!logOutDone && active) {
            logOutDone = true
            activity?.finish()
            Handler(Looper.getMainLooper()).postDelayed(ExitFromAppRunnable, 200)
        }

    }

    private fun enableBetting(enable: Boolean) {

        // A detached or removing fragment is ignored, since the script calls below need
        // requireView().
        if(!isDetached && !isRemoving) {
            enabled = enable
            if (showDebugToast) {
                Toast.makeText(context, " enableBetting: " + enable, Toast.LENGTH_LONG).show()
            }

            if (enable) {
                messageErrorResponse = null
                IGTAnalytics.logLocationSuccess()
            }
            // Only the first success after a failure notifies the page; later successes only clear
            // the error and log.
            if (enable && !successfulGeoChecked) {
                val locationVerified = "  window.mobileBridge.locationVerified();  "
                requireView().findViewById<WebView>(R.id.betting_content).evaluateJavascript(
                    locationVerified, EnableBettingCallback
                )
                successfulGeoChecked = true;

                if (showDebugToast) {
                    Toast.makeText(
                        context, " locationVerified: " + enable,
                        Toast.LENGTH_LONG
                    ).show()
                }
            } else if (!enable) {
                // The count comes from the last error response, e.g. maxAttemptsNumber 3 builds
                // "geolocationFailed( {'count':3 , 'id': 1 } )"; with no stored error the count is
                // null.
                geolocationFailed(messageErrorResponse?.maxAttemptsNumber, WEB_MESSAGE_CHECK_AGAIN)
                successfulGeoChecked = false;
                if (showDebugToast) {
                    Toast.makeText(
                        context, " locationVerified not called: " + enable,
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    internal fun geolocationFailed(count: Int?, id: String) {
        if(!isDetached && !isRemoving) {
            // Failures are reported to the page only after a login; before that nothing is sent.
            if (logInDone) {
                // Both values are joined into the script unquoted, so they are read by JavaScript
                // as numbers or null.
                val geolocationFailedScript =
                    "   window.mobileBridge.geolocationFailed( {'count':" + count + " , 'id': " + id + " } ); "
                requireView().findViewById<WebView>(R.id.betting_content).evaluateJavascript(
                    geolocationFailedScript, GeolocationFailedCallback
                )
            }
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        Logger.d("SERVER ON_DESTROY", "SERVER ON_DESTROY")
        // The receiver exists only in the embedded-server path, hence the initialization check.
        if (::receiver.isInitialized) activity?.unregisterReceiver(receiver)
        stop()


    }

    /**
     * Called from both onDetach and onDestroy; every step is null-safe or idempotent so the second
     * call is harmless.
     */
    private fun stop() {
        geoStateContextNew.cancelGeolocation()

        geoTimer?.cancelIGTGeoTimer()

        ipWorker?.stopWorker()
        ipWorker = null
        server?.stop()
        server = null
        WebViewManager.betWebView = null

        com.framework.BiometricIDAuth.betWebView = null
        com.framework.BiometricIDAuth.preferences = null
        com.framework.BiometricIDAuth.fragment = null
    }

    /**
     * Always returns false so the back press is consumed; leaving happens only through the confirm
     * button's listener.
     */
    override fun isBackPressedAllowed(): Boolean {
        val builder = AlertDialog.Builder(context!!)
        builder.setTitle(R.string.info)
        builder.setMessage(R.string.exit_app)
        builder.setPositiveButton(android.R.string.yes, IsBackPressedAllowedListener(this))
        builder.setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
        val dialog = builder.create()
        dialog.show()
        return false
    }

    private fun addressChanged(address: String) {
        Logger.d("IP ADDRESS ", "IP ADDRESS CHANGED:" + address)
        IGTCrashlytics.log("APP_ADDRESS_IP_CHECK_NOT_OK")
        if(showDebugToast) {
            Toast.makeText(context, "IP ADDRESS CHANGED:" + address, Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Prefers the Wi-Fi address; a zero address means no Wi-Fi connection, so it falls back to the
     * first non-loopback address of any interface, and returns a single space when none is found
     * or the lookup throws.
     */
    private val address: String
        get() {
            try {
                val wm = context?.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                if (wm != null) {
                    val info: WifiInfo? = wm.connectionInfo
                    if (info != null && info.ipAddress != 0) {
                        return ipAddressToString(info.ipAddress)
                    }
                }
                val enumNetworkInterfaces: Enumeration<*> = NetworkInterface.getNetworkInterfaces()
                while (enumNetworkInterfaces.hasMoreElements()) {
                    val networkInterface = enumNetworkInterfaces.nextElement() as NetworkInterface
                    val enumInetAddress: Enumeration<*> = networkInterface.inetAddresses
                    while (enumInetAddress.hasMoreElements()) {
                        val inetAddress: InetAddress = enumInetAddress.nextElement() as InetAddress
                        if (!inetAddress.isLoopbackAddress) {
                            return inetAddress.hostAddress
                        }
                    }
                }
            } catch (ex: java.lang.Exception) {
                ex.printStackTrace()
            }
            return " "
        }

    // WifiInfo reports the address in little-endian order
    private fun ipAddressToString(ipAddress: Int): String {
        try {
            // On little-endian devices the bytes are reversed first so that the most significant
            // byte is the first octet; e.g. octets a.b.c.d arrive as the int d<<24|c<<16|b<<8|a.
            return if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) {
                InetAddress.getByAddress(
                    BigInteger.valueOf(
                        Integer.reverseBytes(
                            ipAddress
                        ).toLong()
                    ).toByteArray()
                ).hostAddress
            } else {
                InetAddress.getByAddress(
                    BigInteger.valueOf(
                        ipAddress.toLong()
                    ).toByteArray()
                ).hostAddress
            }
        } catch (e: java.lang.Exception) {
            Logger.d("WIFI_IP", "Unable to get host address.")
        }
        // Returned only when the conversion throws.
        return "NaN"
    }

    private fun newEmailIntent(
        address: String, subject: String, body: String,
        cc: String
    ): Intent {
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
        intent.putExtra(Intent.EXTRA_TEXT, body)
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)
        intent.putExtra(Intent.EXTRA_CC, cc)
        // The rfc822 type makes the chooser list email apps; subject, body and CC are passed as
        // given, empty in the mailto path.
        intent.type = "message/rfc822"
        return intent
    }

    /**
     * One-shot thread: waits toWaitMillis from the moment run starts, then runs execute on the
     * main looper when it has not been cancelled and the saved token has not expired.
     */
    class IGTGeoTimer(name: String, var toWaitMillis: Long, var preference : CPreference, var execute: () -> Unit) : Thread(name) {
        private val igtLock = Object()
        private val cancel = AtomicBoolean(false)
        private val checkNow = AtomicBoolean(false)
        override fun run() {

            val startTime = Date().time

            // Formats the full wait for the log, e.g. 90000 ms gives "01 min, 30 sec".
            val stringWaitTotal = String.format(
                "%02d min, %02d sec",
                TimeUnit.MILLISECONDS.toMinutes(toWaitMillis),
                TimeUnit.MILLISECONDS.toSeconds(toWaitMillis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(toWaitMillis))
            )

            Logger.d("IGTGeoTimer", "IGTGeoTimer START...")
            Logger.d("IGTGeoTimer", "IGTGeoTimer toWait: " + stringWaitTotal  + " ms:" + this)

            synchronized(igtLock) {
                try {
                    // The remaining wait is recomputed from the start time after every wake, so
                    // spurious or early wakeups resume with only the time left.
                    var toWait = toWaitMillis + startTime - Date().time

                    Logger.d("IGTGeoTimer", "IGTGeoTimer toWait: " + toWait)

                    // Sleeps until the deadline; check() wakes it early, cancelIGTGeoTimer() ends it
                    while (!cancel.get() && !checkNow.get() && toWait > 0) {
                        val minutes = TimeUnit.MILLISECONDS.toMinutes(toWait)
                        val seconds = TimeUnit.MILLISECONDS.toSeconds(toWait)
                        val stringWait = String.format(
                            "%02d min, %02d sec",
                            minutes ,
                            seconds - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(toWait))
                        )

                        Logger.d("IGTGeoTimer", "IGTGeoTimer toWait: " + stringWait + " ms:" + this)

                        igtLock.wait(toWait)
                        toWait = toWaitMillis + startTime - Date().time;
                        Logger.d("IGTGeoTimer", "IGTGeoTimer WAKE_UP:" + this)
                    }

                } catch (e : Throwable) {
                    Logger.e("IGTGeoTimer", "IGTGeoTimer ERROR:", e, true)
                    e.printStackTrace()
                    return
                }
            }

            // A missing expiry counts as the epoch, so it is treated as expired and no check runs.
            val tokenExp = preference.geTokenExpirationTime() ?: Date(0)
            val now = Date()
            Logger.d("IGTGeoTimer", "TOKEN EXPIRATION: " + tokenExp)
            Logger.d("IGTGeoTimer", "TIME NOW        : " + now)

            val toSec: Double = 1000.0
            // Seconds until expiry; e.g. expiry 30 s ahead gives 30.0 and the check runs, while 5
            // s past gives -5.0 and only the session-expired event is logged.
            val secDif: Double = (tokenExp.time - now.time) / toSec
            val tokenTimeIsOk = secDif >= 0

            Logger.d("IGTGeoTimer", "TOKEN IS OK  SEC: " + secDif)
            Logger.d("IGTGeoTimer", "TOKEN IS OK  MIN: " + secDif / 60)

            if (!cancel.get() && tokenTimeIsOk) {
                Logger.d("IGTGeoTimer", "IGTGeoTimer execute:"+ this)
                val info = "TOKEN:" + tokenExp + " NOW: " + now + " DIF:" + secDif
                IGTAnalytics.setInfoCheck(info);
                IGTCrashlytics.log(info)
                Logger.d("IGTGeoTimer", "IGTGeoTimer info:" + info)
                IGTAnalytics.setInfoCheck("");
                // execute touches the fragment and the geolocation context, so it is posted to the
                // main looper instead of running on this thread.
                Handler(Looper.getMainLooper()).post({
                    execute();})
            }

            if(!tokenTimeIsOk) {
                IGTAnalytics.logSesionHasExpired(tokenExp);
                Logger.d("IGTGeoTimer", "isTokenTimeValid: " + tokenTimeIsOk)
            }

            if(cancel.get()) { Logger.d("IGTGeoTimer", "IGTGeoTimer CANCELED:"+ this) }

            Logger.d("IGTGeoTimer", "IGTGeoTimer END...")
        }

        fun check() {
            Logger.d("IGTGeoTimer", "IGTGeoTimer CHECK:"+ this)
            // The flag is set before notifying, so a check() that arrives before the thread starts
            // waiting still prevents the wait.
            checkNow.set(true)
            synchronized(igtLock) {
                igtLock.notifyAll()
            }
        }

        fun cancelIGTGeoTimer() {
            Logger.d("IGTGeoTimer", "IGTGeoTimer cancel:"+ this)
            // Setting cancel stops both the wait loop and the later execute call; notifyAll wakes
            // a thread already waiting.
            cancel.set(true)
            synchronized(igtLock) { igtLock.notifyAll() }
        }
    }

    /**
     * Samples the device address once a minute and stops after the first change, which it reports
     * on the main thread.
     */
    class IPWorker(private val fragment: BettingFragmentNew) : Thread() {
        @Volatile
        private var runWorker = true
        @Volatile
        private var pause = false
        private val pauseLock = Object()

        private var address = ""
        override fun run() {
            address = fragment.address
            while (runWorker) {
                // The 60 s sleep is not interrupted by stopWorker or pause, so either one takes
                // effect only after the current sleep ends.
                sleep(60000)
                synchronized(pauseLock) {
                    // While paused the thread blocks on pauseLock until resumeFromSleep or
                    // stopWorker notifies it.
                    if (pause) {
                        Logger.d("IP ADDRESS ", "IP ADDRESS DO SLEEP")
                        pauseLock.wait()
                        Logger.d("IP ADDRESS ", "IP ADDRESS DO RESUME")
                    }
                }

                val currentAddress = fragment.address
                if (currentAddress != address) {
                    Handler(Looper.getMainLooper()).post(Runnable {
                        fragment.addressChanged(address)
                    })
                    runWorker = false
                }
                address = currentAddress
            }
            Logger.d("IP ADDRESS ", " EXIT ")
        }

        init {
            Logger.d("IP ADDRESS ", " CREATE IP ADDRESS CHECK :")
        }

        /**
         * Clearing runWorker alone would leave a paused worker blocked, so it also wakes the
         * thread.
         */
        fun stopWorker() {
            Logger.d("IP ADDRESS ", " STOP WORKER ")
            runWorker = false
            resumeFromSleep()
        }

        fun pause() {
            synchronized(pauseLock) {
                pause = true
                Logger.d("IP ADDRESS ", "IP ADDRESS SLEEP")
            }
        }

        fun resumeFromSleep() {
            synchronized(pauseLock) {
                pause = false
                pauseLock.notifyAll()
                Logger.d("IP ADDRESS ", "IP ADDRESS RESUME")
            }
        }
    }

    inner class EnvConfigInterceptor : ResponseInterceptor {
        @Throws(Exception::class)
        override fun processRequest(
            uri: String?,
            method: String?,
            header: Properties?,
            parms: Properties?,
            files: Properties?
        ): Response {
            // The base URL comes from the app.site.url system property, falling back to a built-in
            // site address.
            val url = URL(System.getProperty("app.site.url", "https://betting-site.example/") + "media/static/mobile/env-config.js")
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.connect()

            val buffer = ByteArray(1024)
            val dis = DataInputStream(url.openStream())
            // The fetched script is saved in app-private files, replacing any earlier copy, and
            // served from there.
            var outputFile = App.app.getFileStreamPath("env-config.js")

            if(outputFile.exists()) {
                val result = outputFile.delete()
                Logger.d("delete", "delete env-config.js:$result")
            }

            val fos = FileOutputStream(outputFile)
            // Copies in 1024-byte chunks until read reports the end of the stream.
            while (true) {
                val bytesRead: Int = dis.read(buffer)
                if (bytesRead > 0) {
                    fos.write(buffer, 0, bytesRead)
                } else {
                    break
                }
            }
            fos.close()
            dis.close()


            // The body stream is the saved file, opened after the write has been closed.
            return Response("200 OK", "js", FileInputStream(outputFile))
        }
    }

    inner class AppConfigInterceptor : ResponseInterceptor {
        @Throws(Exception::class)
        override fun processRequest(
            uri: String?,
            method: String?,
            header: Properties?,
            parms: Properties?,
            files: Properties?
        ): Response {
            // Same flow as EnvConfigInterceptor, for the app-config script and its own saved file.
            val url = URL(System.getProperty("app.site.url", "https://betting-site.example/") + "media/static/mobile/app-config.js")
            val urlConnection = url.openConnection() as HttpURLConnection
            urlConnection.requestMethod = "GET"
            urlConnection.connect()

            val buffer = ByteArray(1024)
            val dis = DataInputStream(url.openStream())
            var outputFile = App.app.getFileStreamPath("app-config.js")

            if(outputFile.exists()) {
                val result = outputFile.delete()
                Logger.d("delete", "delete app-config.js:$result")
            }

            val fos = FileOutputStream(outputFile)
            while (true) {
                val bytesRead: Int = dis.read(buffer)
                if (bytesRead > 0) {
                    fos.write(buffer, 0, bytesRead)
                } else {
                    break
                }
            }
            fos.close()
            dis.close()


            return Response("200 OK", "js", FileInputStream(outputFile))
        }
    }

    /**
     * Methods here are called from the page on a WebView background thread, so anything touching
     * views or fragment timers is posted to the main looper.
     */
    inner class WebViewJavascriptInterface(
        var fragment: BettingFragmentNew,
        var webViewCallback: WebViewCallback
    ) {

        /**
         * Makes maintenanceActive open the maintenance page only while none is marked visible.
         */
        var maintenancePageVisible = false

        @JavascriptInterface
        fun siteLoaded(message: String) {
            if(showDebugToast) {
                Toast.makeText(context, "siteLoaded " + message, Toast.LENGTH_LONG).show()
            }
            Logger.d("siteLoaded:", message)
            startAppsFlyer(fragment.requireActivity())
            WebViewManager.checkIntent(activity?.intent, 1200)
            BiometricIDAuth.checkAvailability()
            BiometricIDAuth.checkBiometricsSettings()
        }

        @JavascriptInterface
        fun showLocationMessage(messageFromWebView: String) {
            Logger.d("showLocationMessage:", messageFromWebView)

            if(showDebugToast) {
                Toast.makeText(context, "showLocationMessage " + messageFromWebView, Toast.LENGTH_LONG).show()
            }
            // For a check-again request with no stored error, a fresh check starts; with an error,
            // ShowLocationMessageRunnable handles it instead.
            if (messageFromWebView == WEB_MESSAGE_CHECK_AGAIN) {

             if(messageErrorResponse == null) {
                 successfulGeoChecked = false
                 startGeoChecking()
             } else {
                 Handler(Looper.getMainLooper()).postDelayed(ShowLocationMessageRunnable(this),1)
             }

            } else if (messageFromWebView == WEB_MESSAGE_PERMISION) {
                successfulGeoChecked = false
                startGeoChecking()
            }
        }

        @JavascriptInterface
        fun userAccountNumber(userAccountNumber: String) {
            if(showDebugToast) {
                Toast.makeText(context,
                    "userAccountNumber " + userAccountNumber, Toast.LENGTH_LONG).show()
            }
            Logger.d("LOGIN:", "userAccountNumber:$userAccountNumber")
            // An empty account number counts as a failed login and resets logInDone; a non-empty
            // one is handled 1500 ms later on the main looper.
            if (userAccountNumber.isNotEmpty()) {
                Handler(Looper.getMainLooper()).postDelayed(UserAccountNumberRunnable(this, userAccountNumber), 1500)
            } else {
                logInDone = false;
                Toast.makeText(context, "Login failed please try again.", Toast.LENGTH_LONG).show()
            }
        }
        @JavascriptInterface
        fun mobileLogout(emptyMessage: String) {

            Logger.d("BettingFragment", "mobileLogout")
            if(showDebugToast) {
                Toast.makeText(context, "LogOut done", Toast.LENGTH_LONG).show()
            }
            // Resetting the schedule and flags means the next login starts with an immediate check
            // and a fresh locationVerified call.
            preference.setNextGeolocationInMillSeconds(0)

            Handler(Looper.getMainLooper()).postDelayed(MobileLogoutRunnable(this),0)
            removeNotificationBar()
            BiometricIDAuth.checkAvailability()

            logInDone = false
            successfulGeoChecked = false
            enabled = false

            geoTimer?.cancelIGTGeoTimer();
            geoTimer = null;

        }

        @JavascriptInterface
        fun mobileDownloadPdf(url: String) {

            var modUrl : String? = url

            if (!BuildConfig.USE_EMBEDDED_SERVER) {
                // Without the embedded server, a leading "~/" is replaced with the site base so
                // the viewer gets an absolute URL, e.g. "~/docs/terms.pdf".
                modUrl = modUrl?.replace("~/", "https://betting-site.example/")
            }
            val i = Intent(Intent.ACTION_VIEW)
            i.setDataAndType(Uri.parse(modUrl), "application/pdf")
            i.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
            startActivity(i)
        }

        @JavascriptInterface
        fun returnCashierURL(url: String) {
            WebViewManager.returnCashierURL = url
        }

        @JavascriptInterface
        fun openCashier(url: String) {
            val intent = Intent(context, ActivityCashier::class.java)
            intent.putExtra("CASHIER_URL", url)
            this@BettingFragmentNew.startActivity(intent)
        }

        @JavascriptInterface
        fun openLink(url: String) {
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            this@BettingFragmentNew.startActivity(i)
        }

        @JavascriptInterface
        fun licenseSuccess(license: String) {
            WebViewManager.onGetLicenceSuccess(license)
        }

        @JavascriptInterface
        fun licenseFailed(error: String) {
            WebViewManager.onGetLicenceError(error)
        }

        @JavascriptInterface
        fun validateGeolocationSuccess(license: String) {
            WebViewManager.onGeoCheckSuccess(license)
        }

        @JavascriptInterface
        fun validateGeolocationFailed(error: String) {
            WebViewManager.onGeoCheckError(error)
        }

        @JavascriptInterface
        fun errorLogger(error: String) {
            Logger.e("WebErrorLogger:", error, true)
        }

        @JavascriptInterface
        fun writeData(data: String) {
            BiometricIDAuth.writeData(data)
        }


        @JavascriptInterface
        fun checkAvailability(data: String) {
            BiometricIDAuth.checkAvailability()
        }


        @JavascriptInterface
        fun readData(data: String) {
            BiometricIDAuth.readData()
        }

        @JavascriptInterface
        fun clearData(data: String) {
            BiometricIDAuth.clearData()
        }

        @JavascriptInterface
        fun microBlink(data: String) {
            com.talrolin.startMicroBlinkScanning()
        }


        @JavascriptInterface
        fun maintenanceActive(data: String) {
            // The visible flag is checked on the main thread when the post runs, not on the
            // calling thread.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!maintenancePageVisible) {
                    MaintenanceActiveRunnable(this, data).run()
                }
            },1)
        }

        @JavascriptInterface
        fun maintenanceInactive(data: String) {
            Handler(Looper.getMainLooper()).postDelayed(MaintenanceInactiveRunnable(this), 1)
        }

        @JavascriptInterface
        fun sessionActive(data: String) {
            // The expiry is saved before posting, so a timer waking in between already sees it; a
            // payload without AccessTokenExpirationUTC throws JSONException here and nothing is
            // posted.
            fragment.preference.setTokenExpirationTime(JSONObject(data).getString("AccessTokenExpirationUTC"))
            Handler(Looper.getMainLooper()).postDelayed(SessionActiveRunnable(this, data),0)
        }

        @JavascriptInterface
        fun sessionExpired(data: String) {
            // An expiry at the epoch makes the timer's token check negative, so no further
            // periodic checks run.
            fragment.preference.setTokenExpirationTime("1970-01-01T00:00:00.000Z")
            Handler(Looper.getMainLooper()).postDelayed(SessionExpiredRunnable(this, data),0)
        }

        @JavascriptInterface
        fun sessionTokens(data: String) {
            fragment.preference.setTokenExpirationTime(JSONObject(data).getString("AccessTokenExpirationUTC"))
            Handler(Looper.getMainLooper()).postDelayed(SessionTokensRunnable(this, data),0)
        }

        @JavascriptInterface
        fun checkBiometricsSettings(message: String) {
            BiometricIDAuth.checkBiometricsSettings()
        }

        @JavascriptInterface
        fun biometricsSettingsState(message: String) {
            BiometricIDAuth.biometricsSettingsState(message)
        }

        @JavascriptInterface
        fun IPchanged(message: String) {
            // Replaces any running watcher with a new one whose baseline is the address at the
            // moment it starts.
            Handler(Looper.getMainLooper()).post {
                ipWorker?.stopWorker()
                ipWorker = IPWorker(this@BettingFragmentNew)
                ipWorker?.start()
                IpChangedRunnable(this).run()
            }
        }

        @JavascriptInterface
        fun lookupAddressRequest(search: String) {

            val activity = context
            // The places lookup needs an Activity; any other context throws.
            if(activity is Activity) {
                com.talrolin.api.places.lookupAddressRequest(search, activity)
            } else {
                throw NullPointerException("null cannot be cast to non-null type android.app.Activity")
            }
        }

        @JavascriptInterface
        fun appsFlyer(event: String) {
            activity?.let { com.talrolin.api.appsflyer.appsFlyerEvent(event, it.applicationContext) }
        }

    }

    /**
     * Debug switches that default to off; showDebugToast adds toasts across the bridge and
     * showLogButton shows the maintenance test button.
     */
    var showDebugToast = false;
    var showLogButton = false;


    /**
     * Exposed to the page as AnalyticsWebInterface; each method forwards its arguments unchanged
     * to IGTAnalytics.
     */
    inner class AnalyticsWebInterface {

        @JavascriptInterface
        fun logEvent(name: String, jsonParams: String?) {
            IGTAnalytics.logEvent(name, jsonParams)
        }

        @JavascriptInterface
        fun setUserProperty(name: String, value: String?) {
            IGTAnalytics.setUserProperty(name, value)
        }

    }

}
