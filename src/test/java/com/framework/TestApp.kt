package com.framework

import com.google.firebase.FirebaseApp
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext

import org.robolectric.Robolectric

import keystore.AndroidKeyStoreProvider

/**
 * The host's part that a device does by itself before App.onCreate: the Android keystore and
 * the Firebase and ML Kit providers' start (Robolectric runs no content provider). Used by the start and the
 * tests through robolectric.properties.
 */
class TestApp : App() {
    override fun onCreate() {
        AndroidKeyStoreProvider.install()
        FirebaseApp.initializeApp(this)
        // ML Kit's context lives on between tests of one sandbox and may be set up only once.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "$packageName.mlkitinitprovider")
        }
        super.onCreate()
    }
}
