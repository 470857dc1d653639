/*
 * Logs each error and shows an AlertDialog on the given activity. The dialog is either a
 * no-internet message whose OK button opens Wi-Fi settings or a generic failure message. Which one
 * appears depends on current connectivity, not on the kind of throwable.
 */
package com.framework.reactive

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings

import androidx.appcompat.app.AlertDialog

import com.framework.Logger
import com.framework.network.NetworkManager
import com.talrolin.qcasino.ia.R

class DefaultErrorHandler(var activity: Activity, var networkManager: NetworkManager) : ErrorHandler {
    private val TAG = "MainPresenterImp"
    override fun error(error: Throwable): Boolean {
        Logger.e(TAG, "DefaultErrorHandler:", error, true)
        error.printStackTrace()

        val builder = AlertDialog.Builder(activity)
        if (isNetworkError(error)) {
            builder
                .setTitle(R.string.error)
                .setMessage(R.string.no_internet_description)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.ok_button_text
                ) { dialog, which ->
                    dialog.dismiss()
                    // Runs after the dialog is dismissed and moves the user from the app to the
                    // system Wi-Fi settings.
                    activity.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
                }
                .show()
        } else {
            builder
                .setTitle(R.string.error)
                .setMessage(R.string.error_something_went_wrong)
                .setCancelable(true)
                .setPositiveButton(
                    R.string.ok_button_text
                ) { dialog, which ->
                    dialog.dismiss()
                }
                .show()
        }
        Logger.e("DefaultErrorHandler", "<<=>> ${error.message} <<=>>", false)
        // Always reports the error as handled.
        return true
    }

    /**
     * The throwable is unused: while the device is offline, any error, such as a parse failure, is
     * shown as no internet.
     */
    private fun isNetworkError(error: Throwable): Boolean {
        return !networkManager.isNetworkAvailable()
    }
}
