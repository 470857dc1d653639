/*
 * Reports geolocation problems to the user as Android alert dialogs and to Logcat under the _GEO_:
 * tag. GeoManagerImp calls its GeoErrorHandler when no listener consumes a failure or Bluetooth
 * event. The constructor takes an Activity because AlertDialog.Builder needs an activity context
 * to show a window.
 */
package com.talrolin

import android.app.Activity
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.content.DialogInterface
import android.util.Log
import com.geocomply.client.Error
import com.talrolin.mobilemiosk.BuildConfig

class GeoErrorHandlerImp(var context: Activity): GeoErrorHandler {


    /**
     * Debug builds report every error, including Error.NONE; release builds skip Error.NONE and
     * report the rest, both through the same dialog and log call.
     */
    override fun onGeolocationFailed(error: Error, errorMessage: String) {
        if (BuildConfig.DEBUG) {
            logDebugMessage(
                    "onGeolocationFailed",
                    "Error:" + error.code,
                    " Message: " + errorMessage,
                    true
            )

        } else if (Error.NONE != error) {
            logDebugMessage(
                    "onGeolocationFailed",
                    "Error:" + error.code,
                    " Message: " + errorMessage,
                    true
            )

        }
    }

    override fun onBluetoothDisable(message: String) {
        val builder = AlertDialog.Builder(context)
        builder.setTitle("Please enable Bluetooth")
                .setCancelable(false)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok) { dialogInterface: DialogInterface, i: Int ->
                    dialogInterface.cancel()
                    // getDefaultAdapter returns null on devices without Bluetooth, so enable()
                    // runs only when an adapter exists.
                    val bluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
                    bluetoothAdapter?.enable()
                }
        builder.create().show()
    }



    /**
     * Shows a dialog only when showDialog is true, but writes the method, title and message to the
     * log on every call.
     */
    private fun logDebugMessage(method: String, title: String, message: String, showDialog: Boolean) {
        if (showDialog) {

            val builder = AlertDialog.Builder(context)
            builder.setTitle(title)
            builder.setMessage(message)
                .setPositiveButton("OK") { dialog, _ ->
                    dialog.cancel()
                }
            builder.create().show()
        }
        Log.d("_GEO_:", ":   METHOD:$method")
        Log.d("_GEO_:", ":    TITLE:$title")
        Log.d("_GEO_:", ":  MESSAGE:$message")
    }

    override fun showMessage(title: String, message: String) {
        logDebugMessage("debugShowMessage", title, message, true)

        Log.d("_GEO_:", "SUCCESS_:   TITLE:$title")
        Log.d("_GEO_:", "SUCCESS_: MESSAGE:$message")
    }


    }
