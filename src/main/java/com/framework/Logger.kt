package com.framework

import android.util.Log

import com.talrolin.utils.IGTCrashlytics

/**
 * The app's log. An error with report = true is also recorded through IGTCrashlytics.
 */
object Logger {

    @JvmStatic
    fun d(tag: String, message: String?) {
        Log.d(tag, message ?: "null")
    }

    @JvmStatic
    fun e(tag: String, message: String?, report: Boolean) {
        Log.e(tag, message ?: "null")
        if (report) IGTCrashlytics.log("$tag: $message")
    }

    @JvmStatic
    fun e(tag: String, message: String?, throwable: Throwable?, report: Boolean) {
        Log.e(tag, message, throwable)
        if (report && throwable != null) IGTCrashlytics.recordException(throwable)
    }
}
