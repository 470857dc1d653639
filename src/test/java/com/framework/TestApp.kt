package com.framework

import com.google.firebase.FirebaseApp

import keystore.AndroidKeyStoreProvider

/**
 * The host's part that a device does by itself before App.onCreate: the Android keystore and
 * Firebase's provider start (Robolectric runs no content provider). Used by the start and the
 * tests through robolectric.properties.
 */
class TestApp : App() {
    override fun onCreate() {
        AndroidKeyStoreProvider.install()
        FirebaseApp.initializeApp(this)
        super.onCreate()
    }
}
