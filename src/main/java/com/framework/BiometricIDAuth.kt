/*
 * Connects a WebView login page to the Android biometric prompt, with an optional 4-digit PIN
 * step, and keeps the login credentials in a preferences object. Public methods either change the
 * stored credentials, PIN and biometrics flag, or report them back to the page through
 * evaluateJavascript on betWebView. After a successful biometric scan, BuildConfig.USE_PIN decides
 * the next step: doLogIn runs directly, or a chain of AlertDialogs sets up, confirms or checks the
 * PIN first. The fields preferences, fragment and betWebView are shared, and must be assigned
 * before the entry points run. pinAttempts carries the count of wrong PIN entries from one dialog
 * to the next.
 */
package com.framework

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.talrolin.mobilemiosk.BuildConfig
import com.talrolin.qcasino.ia.R
import java.util.concurrent.Executor

object BiometricIDAuth {
    /**
     * Holds pin, credentialsForBiometricsLogin and isAllowBiometrics. writeData, doLogIn and
     * checkAvailabilityResponse dereference it with !!, so calling them while it is null throws
     * NullPointerException.
     */
    var preferences: CPreference? = null
    /**
     * Hosts the BiometricPrompt, which doReadData requires to be non-null, and supplies the
     * activity for every dialog. If it or its activity is null, each dialog builder is null and
     * that dialog silently never appears.
     */
    var fragment: Fragment? = null
    /**
     * Receives every JavaScript callback. While it is null, results are dropped without any error.
     */
    var betWebView: WebView? = null
    /**
     * Wrong PIN tries left. A correct PIN resets it to 3, and so does reaching 0. Example: 3,
     * wrong PIN gives 2, wrong again gives 1, a third wrong PIN gives 0, which wipes the stored
     * login and resets the count to 3.
     */
    var pinAttempts = 3

    /**
     * These three are assigned only in doReadData and read only there, so each call rebuilds them.
     */
    private lateinit var executor: Executor
    private lateinit var biometricPrompt: BiometricPrompt
    private lateinit var promptInfo: BiometricPrompt.PromptInfo

    fun writeData(data: String) {
        Logger.d("BiometricIDAuth","%%%%%%%%%%%%%%%%writeData entered!!!!")

        // Parses the JSON text with the shared Gson into Credentials, replacing any earlier value.
        // Malformed JSON makes fromJson throw, and the JSON literal null stores null.
        preferences!!.credentialsForBiometricsLogin = GsonHelper.gson.fromJson(data, Credentials::class.java)
    }

    fun readData() {
        Logger.d("BiometricIDAuth","%%%%%%%%%%%%%%%%%%readData entered!!!!")
        // Defers doReadData by 1 ms onto the main looper, so the prompt is built and shown on the
        // UI thread whatever thread called readData.
        Handler(Looper.getMainLooper()).postDelayed(
            { doReadData() }, 1
        )
    }

    fun clearData() {
        Logger.d("BiometricIDAuth","%%%%%%%%%%%% clearData entered!!!!")
        preferences?.apply {
            // The PIN is cleared to an empty string, not null. checkAvailabilityResponse treats
            // both as "no PIN" through isNullOrBlank.
            pin = ""
            credentialsForBiometricsLogin = null
        }
        // Tells the page the new state; with the credentials gone this reports NO_DATA.
        checkAvailability()
    }

    /**
     * Builds a fresh prompt on each call and starts authentication right away. Requires fragment
     * to be non-null.
     */
    fun doReadData() {
        executor = ContextCompat.getMainExecutor(App.app.applicationContext)
        biometricPrompt = BiometricPrompt(
            fragment!!, executor,
            object : BiometricPrompt.AuthenticationCallback() {

                // Also reached when the user taps the negative "Use account password" button,
                // because BiometricPrompt reports that as an error. Either way the page's own
                // login dialog is opened.
                override fun onAuthenticationError(
                    errorCode: Int,
                    errString: CharSequence,
                ) { showLoginDialog() }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult,
                ) {
                    // With USE_PIN on, a stored non-empty PIN must be entered before login. A
                    // missing or empty PIN instead starts PIN setup, and true means doLogIn runs
                    // once a PIN is saved.
                    if (BuildConfig.USE_PIN) {
                        val storedPin = preferences?.pin
                        storedPin?.let {
                            if (it.isNotEmpty()) {
                                askForPin()
                            } else {
                                setUpPin(true)
                            }
                        } ?: setUpPin(true)
                    } else {
                        doLogIn()
                    }
                }
                // Left empty: a scan that does not match keeps the system prompt open for another
                // try, so nothing is needed here.
                override fun onAuthenticationFailed() {}
            })

        // The negative button text is mandatory for a prompt that does not allow device
        // credentials. setConfirmationRequired(false) lets passive methods such as face succeed
        // without an extra tap.
        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(App.app.resources.getText(R.string.app_name))
            .setSubtitle("Log in using your biometric credential")
            .setNegativeButtonText("Use account password")
            .setConfirmationRequired(false)
            .build()

        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * BuildConfig.CONFIRM_PIN picks a single-entry or double-entry setup. callLogIn is true from
     * the biometric path and false from checkPinAfterLogIn, and decides whether doLogIn follows
     * once the PIN is saved.
     */
    private fun setUpPin(callLogIn: Boolean) {
        if(BuildConfig.CONFIRM_PIN) setUpPinWithConfirm(callLogIn)
        else setUpPinWithoutConfirm(callLogIn)
    }

    /**
     * Single-entry setup: the first 4-character value submitted becomes the stored PIN.
     */
    private fun setUpPinWithoutConfirm(callLogIn: Boolean) {
        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_set_up_pin, null)
        val pinInput: EditText? = view?.findViewById<View>(com.talrolin.qcasino.ia.R.id.set_pin_EditText) as? EditText
        val submitButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton2)
        val cancelButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        alertTitle?.text = "Set up your 4-digit Login PIN"
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.text = "Log in faster by enabling Face or TouchID. You must create a 4-digit PIN code which will be required each time you log in. Use numeric characters only."
        cancelButton?.text = "Cancel"
        cancelButton?.setOnClickListener {
            hideSoftKeyboard(it)
            // Cancelling setup discards the stored credentials and leaves any PIN as it was. The
            // biometric path then needs a new writeData before it can log in again.
            preferences?.credentialsForBiometricsLogin = null
            dialog?.dismiss()
        }
        submitButton?.text = "Submit"
        // Starts disabled; the text watcher below enables it only at exactly 4 characters. Only
        // the length is checked here.
        submitButton?.isEnabled = false
        submitButton?.setOnClickListener {
            // The PIN is stored before doLogIn runs.
            preferences?.pin = pinInput?.text.toString()
            hideSoftKeyboard(it)
            dialog?.dismiss()
            if (callLogIn){
                doLogIn()
            }
        }
        pinInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    // Re-evaluated on each edit. Example: "123" disables Submit, "1234" enables
                    // it, "12345" disables it again.
                    submitButton?.isEnabled = !s.isNullOrBlank() && s.length == 4
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        dialog?.setView(view)
        // Back presses and outside touches cannot close the dialog, so only its buttons move the
        // flow on.
        dialog?.setCancelable(false)
        dialog?.show()
    }
    /**
     * Double-entry setup: nothing is stored here. The first entry is handed to confirmUpPin, which
     * saves it only if the second entry matches.
     */
    private fun setUpPinWithConfirm(callLogIn: Boolean) {
        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_set_up_pin, null)
        val pinInput: EditText? = view?.findViewById<View>(com.talrolin.qcasino.ia.R.id.set_pin_EditText) as? EditText
        val submitButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton2)
        val cancelButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        alertTitle?.text = "Set up your 4-digit Login PIN"
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.text = "Log in faster by enabling Face or TouchID. You must create a 4-digit PIN code which will be required each time you log in. Use numeric characters only."
        cancelButton?.text = "Cancel"
        cancelButton?.setOnClickListener {
            hideSoftKeyboard(it)
            preferences?.credentialsForBiometricsLogin = null
            dialog?.dismiss()
        }
        submitButton?.text = "Submit"
        submitButton?.isEnabled = false
        submitButton?.setOnClickListener {
            // This dialog is dismissed before the confirm dialog opens, so the two never stack.
            hideSoftKeyboard(it)
            dialog?.dismiss()
            confirmUpPin(pinInput?.text.toString(),callLogIn)
        }
        pinInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    submitButton?.isEnabled = !s.isNullOrBlank() && s.length == 4
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        dialog?.setView(view)
        dialog?.setCancelable(false)
        dialog?.show()
    }

    /**
     * pinConfirm is the first entry from setup. Cancelling here dismisses without touching the
     * stored credentials or PIN.
     */
    private fun confirmUpPin(pinConfirm: String, callLogIn: Boolean) {
        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_set_up_pin, null)
        val pinInput: EditText? = view?.findViewById<View>(com.talrolin.qcasino.ia.R.id.set_pin_EditText) as? EditText
        val okButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton2)
        val cancelButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)

        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        alertTitle?.text = "Confirm PIN"
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.visibility = View.GONE
        cancelButton?.text = "Cancel"
        cancelButton?.setOnClickListener {
            hideSoftKeyboard(it)
            dialog?.dismiss()
        }
        okButton?.text = "OK"
        okButton?.setOnClickListener {
            // A match stores the PIN and logs in if requested. Example: "4821" then "4821" saves
            // it; "4821" then "4812" goes to the mismatch notice.
            if(pinInput?.text.toString() == pinConfirm) {
                preferences?.pin = pinConfirm
                hideSoftKeyboard(it)
                dialog?.dismiss()
                if (callLogIn){
                    doLogIn()
                }
            }else{
                dialog?.dismiss()
                // The mismatch notice restarts setup from the first entry, keeping the same
                // callLogIn.
                showInfoConfirmationPinNotMatch(callLogIn)
            }
        }
        pinInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    okButton?.isEnabled = !s.isNullOrBlank() && s.length == 4
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        dialog?.setView(view)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    /**
     * Informs the user of the mismatch. OK opens a fresh setup dialog before dismissing this one,
     * so the loop goes on until the entries match or the user cancels setup.
     */
    private fun showInfoConfirmationPinNotMatch(callLogIn: Boolean) {
        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_info, null)
        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        alertTitle?.text = "Info"
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.text = "The confirmation PIN does not match the PIN that you entered, please re-enter your PIN"
        val alertButton1 = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
        alertButton1?.text = "OK"
        alertButton1?.setOnClickListener {
            setUpPin(callLogIn)
            dialog?.dismiss()
        }
        dialog?.setView(view)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    /**
     * Checks the entered PIN against the stored one and counts failures in pinAttempts. This
     * layout's button ids map Submit to alertButton1, Cancel to alertButton2 and Reset to
     * alertButton3.
     */
    private fun askForPin() {
        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        Logger.d("BiometricIDAuth"," optionDialog?.window?.attributes?.width ${dialog?.window?.attributes?.width}")
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_enter_pin_three_buttons, null)
        val pinInput: EditText? = view?.findViewById<View>(com.talrolin.qcasino.ia.R.id.set_pin_EditText) as? EditText
        val submitButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
        val cancelButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton2)
        val resetButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton3)

        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        alertTitle?.text = "Enter your 4-digit PIN"
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.text = "You have enabled Face or TouchID. Your 4-digital PIN is required."
        submitButton?.visibility = View.VISIBLE
        submitButton?.text = "Submit"
        submitButton?.isEnabled = false
        submitButton?.setOnClickListener {
            val enterPin = pinInput?.text.toString()
            // If preferences is null, the right side is null, so any entry counts as wrong.
            if (enterPin == preferences?.pin) {
                pinInput?.clearFocus()
                hideSoftKeyboard(it)
                // A correct PIN restores the full 3 attempts before logging in.
                pinAttempts = 3
                dialog?.dismiss()
                doLogIn()
            } else {
                dialog?.dismiss()
                pinAttempts--
                if (pinAttempts == 0 ){
                    pinAttempts = 3
                    preferences?.apply {
                        pin = ""
                        credentialsForBiometricsLogin = null
                    }
                    checkAvailability()
                    showPinLoginFailedDialog()
                }else {
                    // With attempts still left, the user sees the remaining count and can retry or
                    // reset.
                    showWrongPinDialog()
                }
            }
        }

        cancelButton?.text = "Cancel"
        cancelButton?.setOnClickListener {
            // Cancel only closes the dialog; pinAttempts keeps its current value for the next
            // askForPin.
            dialog?.dismiss()
        }

        resetButton?.text = "Reset PIN"
        // Reset wipes the stored login the same way as running out of attempts, but leaves
        // pinAttempts unchanged.
        resetButton?.setOnClickListener {
            preferences?.apply {
                pin = ""
                credentialsForBiometricsLogin = null
            }
            checkAvailability()
            dialog?.dismiss()
            showPinResetDialog()
        }

        pinInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                s?.let {
                    submitButton?.isEnabled = !s.isNullOrBlank() && s.length == 4
                }
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        dialog?.setView(view)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    /**
     * Shown after a wrong PIN. The text follows pinAttempts: for example, after the first wrong
     * entry it is 2, giving "2 more attempts", and at 1 the singular "attempt" is used.
     */
    private fun showWrongPinDialog(){
        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_info_two_buttons, null)
        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        if (pinAttempts == 0) {
            alertTitle?.text = "Info"
        }else{
            alertTitle?.text = "4-digit PIN is incorrect"
        }
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.text = when (pinAttempts) {
            0 -> "PIN login failed. Please login again."
            1 -> {"The PIN you have entered in incorrect. You have $pinAttempts more attempt before your PIN is automatically reset."}
            else -> {"The PIN you have entered in incorrect. You have $pinAttempts more attempts before your PIN is automatically reset."}
        }
        val buttonTryAgain = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
        buttonTryAgain?.text = "Try Again"
        buttonTryAgain?.setOnClickListener {
            // A count of 0 would wipe the stored login and reset the count. Any other count
            // reopens the PIN entry with the count kept.
            if (pinAttempts == 0){
                pinAttempts = 3
                preferences?.apply {
                    pin = ""
                    credentialsForBiometricsLogin = null
                }
                checkAvailability()
            }else {
                askForPin()
            }
            dialog?.dismiss()
        }
        val resetButton = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton2)

        // Same wipe as the reset button in askForPin, followed by the reset notice.
        resetButton?.text = "Reset PIN"
        resetButton?.setOnClickListener {
            preferences?.apply {
                pin = ""
                credentialsForBiometricsLogin = null
            }
            checkAvailability()
            dialog?.dismiss()
            showPinResetDialog()
        }

        dialog?.setView(view)
        dialog?.setCancelable(false)
        dialog?.show()
    }
    /**
     * Single-button notice after a PIN reset; it only dismisses itself and starts nothing further.
     */
    private fun showPinResetDialog(){

    val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
    val dialog = builder?.create()
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_info, null)
        val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
        alertTitle?.text = "4-digit PIN"
        val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
        alertSubtitle?.text = "Please log in again to set up your new 4-digit PIN"
        val alertButton1 = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
        alertButton1?.text = "OK"
        alertButton1?.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.setView(view)
        dialog?.setCancelable(false)
        dialog?.show()
    }

    /**
     * Single-button notice after the third wrong PIN; it only dismisses itself.
     */
    private fun showPinLoginFailedDialog(){

        val builder = fragment?.activity?.let { AlertDialog.Builder(it, com.talrolin.qcasino.ia.R.style.CustomAlertDialog) }
        val dialog = builder?.create()
    dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    val view = dialog?.layoutInflater?.inflate(com.talrolin.qcasino.ia.R.layout.alert_dialog_info, null)
    val alertTitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_title)
    alertTitle?.text = "Info"
    val alertSubtitle = view?.findViewById<TextView>(com.talrolin.qcasino.ia.R.id.alert_subtitle)
    alertSubtitle?.text = "PIN login failed. Please login again."
    val alertButton1 = view?.findViewById<Button>(com.talrolin.qcasino.ia.R.id.alertButton1)
    alertButton1?.text = "OK"
    alertButton1?.setOnClickListener {
        dialog?.dismiss()
    }
    dialog?.setView(view)
    dialog?.setCancelable(false)
    dialog?.show()
}
    /**
     * Sends the stored credentials to the page as a single-quoted JavaScript object literal.
     * Requires preferences to be non-null.
     */
    fun doLogIn(){
        val credentials = preferences!!.credentialsForBiometricsLogin
        // Values pass through escapeJs first; for example, O'Neil becomes O\'Neil. A null username
        // or password is written as the text null inside the quotes.
        val login = "  window.nativeBiometrics.readDataResponse({" +
                "'username': '${escapeJs(credentials?.username)}', " +
                "'password': '${escapeJs(credentials?.password)}'" +
                "}); "
        // The evaluation result is ignored.
        betWebView?.evaluateJavascript(login, ValueCallback<String?>() { })
    }

    // Escapes a value for use inside a single-quoted JavaScript string literal
    private fun escapeJs(value: String?): String? =
        value?.replace("\\", "\\\\")?.replace("'", "\\'")?.replace("\n", "\\n")?.replace("\r", "\\r")

    fun showLoginDialog() {
        // evaluateJavascript is a WebView method and must run on the UI thread, so the call is
        // posted to the main looper.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                betWebView?.evaluateJavascript(" window.mobileBridge.showLoginDialog(); ", ValueCallback<String?>() { })
            }, 1
        )
    }
    fun checkAvailability() {
        checkAvailabilityResponse()
    }

    private fun checkAvailabilityResponse() {
        Logger.d("BiometricIDAuth",   "%%%%%%%%%%%%%% checkAvailability!!!!!!")
        try {
            // These reads are made only so that a getter that throws is logged. The values
            // themselves are discarded.
            preferences?.pin
        }catch (t: Throwable){
            Logger.d("BiometricIDAuth", "message: ${t.message}")
        }
        try {
            preferences?.credentialsForBiometricsLogin
        }catch (t: Throwable){
            Logger.d("BiometricIDAuth", "message: ${t.message}")
        }
        // Stays NO_DATA unless a stored login exists and the device can authenticate with
        // biometrics.
        var response = "{'biometrics': 'NO_DATA'}"

        val biometricManager = BiometricManager.from(App.app.applicationContext)
        val credentials = preferences!!.credentialsForBiometricsLogin
        // biometric login needs stored credentials, and with USE_PIN also a stored PIN
        val hasStoredLogin: Boolean = if (BuildConfig.USE_PIN){
            credentials?.let {
                val pin = preferences?.pin
                !(pin.isNullOrBlank())
            }?: false
        }else{
            credentials != null
        }
        if (hasStoredLogin) {
            // Any result other than BIOMETRIC_SUCCESS leaves NO_DATA; the three listed errors are
            // only logged.
            when (biometricManager.canAuthenticate()) {
                BiometricManager.BIOMETRIC_SUCCESS ->
                    response = "{'biometrics': 'DATA', 'type': 'FACE_ID','btn_text': 'Login with biometric' }"
                BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                    Log.e("MY_APP_TAG", "No biometric features available on this device.")
                BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                    Log.e("MY_APP_TAG", "Biometric features are currently unavailable.")
                BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                    Log.e("MY_APP_TAG", "The user hasn't associated any biometric credentials with their account.")
            }
        }
        Logger.d("BiometricIDAuth_checkAvailabilityResponse", response)
        Handler(Looper.getMainLooper()).postDelayed(
            {
                // The response is placed into the script as an object literal, not a quoted
                // string.
                betWebView?.evaluateJavascript(" window.nativeBiometrics.checkAvailabilityResponse( $response ); ", ValueCallback<String?>() { })

            }, 1
        )
    }

    fun biometricsSettingsState(allowBiometrics: String){
        // Case-insensitive: "TRUE" and "true" store true, while "yes" or "1" store false.
        preferences?.isAllowBiometrics = allowBiometrics.lowercase() == "true"
    }

    /**
     * Reports whether the device is ready for biometrics and whether the user allowed them,
     * whatever the stored credentials are.
     */
    fun checkBiometricsSettings() {
        val biometricManager = BiometricManager.from(App.app.applicationContext)
        var biometricScannerEnabled = false
        // Null when preferences is null, which turns into the text 'null' in the response.
        val biometricsAllowed: Boolean? = preferences?.isAllowBiometrics
        var btnText = ""

        when (biometricManager.canAuthenticate()) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                btnText = "Login with biometric"
                biometricScannerEnabled = true
            }
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE ->
                Log.e("MY_APP_TAG", "No biometric features available on this device.")
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE ->
                Log.e("MY_APP_TAG", "Biometric features are currently unavailable.")
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED ->
                Log.e("MY_APP_TAG", "The user hasn't associated any biometric credentials with their account.")
        }
        // Both flags are sent as quoted strings, so the page receives 'true' or 'false' rather
        // than booleans.
        val response = ((" {'biometrics_display': '$biometricScannerEnabled'," +
                " 'biometrics_enabled':'$biometricsAllowed' " +
                ", 'btn_text':'$btnText' " +
                ", 'btn_text':'$btnText' } "))
        Handler(Looper.getMainLooper()).postDelayed(
            {
                betWebView?.evaluateJavascript(" window.nativeBiometrics.checkBiometricsSettingsResponse( $response ); ", ValueCallback<String?>() { })
            }, 1
        )
    }

    /**
     * With USE_PIN, asks for a new PIN right after a normal login when biometrics are allowed and
     * no PIN exists yet. false means the PIN is only saved, without calling doLogIn.
     */
    fun checkPinAfterLogIn(){
        if (BuildConfig.USE_PIN) {
            val biometricManager = BiometricManager.from(App.app.applicationContext)
            val allowBiometrics = preferences?.isAllowBiometrics ?: false
            val credentials = preferences?.credentialsForBiometricsLogin
            val canAuthenticate = biometricManager.canAuthenticate()
            val canEvaluatePolicy = canAuthenticate == BiometricManager.BIOMETRIC_SUCCESS // check if the can EvaluatePolicy
            Logger.d("BiometricsIDAuth", "canEvaluatePolicy checkPinAfterLogIn $canEvaluatePolicy")
            Logger.d("BiometricsIDAuth", "allowBiometrics checkPinAfterLogIn $allowBiometrics")

            // False only when the hardware is not ready and credentials are stored. Example:
            // scanner unavailable and no credentials gives true; scanner unavailable with
            // credentials gives false.
            val biometricScanner = !(!canEvaluatePolicy && credentials != null)
            Logger.d("BiometricsIDAuth", "biometricScanner $canEvaluatePolicy")
            if (allowBiometrics && biometricScanner) {
                val pin = preferences?.pin
                // Setup starts only for an empty-string PIN; a null PIN skips it.
                if (pin != null && pin.isEmpty()) setUpPin(false)
            }
        }
    }

    /**
     * Hides the keyboard for the window that holds the given view. It does nothing when the
     * fragment has no activity.
     */
    private fun hideSoftKeyboard(view: View) {
        fragment?.activity?.let {
            val inputMethodManager = ContextCompat.getSystemService(it, InputMethodManager::class.java)
            inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
