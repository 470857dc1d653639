package com.talrolin.utils

import android.app.AlertDialog
import android.content.Context
import com.talrolin.qcasino.ia.R

object GeoUtil {

    /**
     * The server gives the next check in seconds; the scheduler takes milliseconds.
     */
    fun doGetGeolocationDelay(nextGeolocationInSeconds: Int): Long {
        return nextGeolocationInSeconds * 1000L
    }

    /**
     * Shows a message under the given title. With onRetryAction, OK retries and Cancel runs
     * onCancelAction; without it, OK alone runs onCancelAction.
     */
    fun showInfo(
        context: Context,
        title: Int,
        message: String,
        onCancelAction: () -> Unit = {},
        onRetryAction: (() -> Unit)? = null
    ) {
        val builder = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
        if (onRetryAction != null) {
            builder.setNegativeButton(R.string.cancel_button_text) { dialog, _ ->
                dialog.dismiss()
                onCancelAction()
            }
            builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
                dialog.dismiss()
                onRetryAction()
            }
        } else {
            builder.setPositiveButton(R.string.ok_button_text) { dialog, _ ->
                dialog.dismiss()
                onCancelAction()
            }
        }
        builder.show()
    }
}
