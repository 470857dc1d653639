package com.talrolin.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Crash report notes, errors and the user they belong to, sent to Firebase Crashlytics.
 */
object IGTCrashlytics {

    fun log(message: String) {
        FirebaseCrashlytics.getInstance().log(message)
    }

    fun recordException(throwable: Throwable) {
        FirebaseCrashlytics.getInstance().recordException(throwable)
    }

    fun setUserId(userId: String) {
        FirebaseCrashlytics.getInstance().setUserId(userId)
    }
}
