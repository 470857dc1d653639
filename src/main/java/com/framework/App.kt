/*
 * Application entry point that installs MultiDex, builds the Dagger graph and starts app-wide
 * services. DaggerApplication calls applicationInjector during its own onCreate. So the
 * connectivity receiver, preferences, component, Crashlytics user ID, messaging token log and
 * Places setup are all in place before app is assigned and analytics starts. The companion app is
 * set only in onCreate.
 */
package com.framework

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager

import androidx.multidex.MultiDex

import com.framework.network.ModuleNetworkManager
import com.framework.network.NetworkStateReceiver
import com.google.firebase.messaging.FirebaseMessaging
import com.talrolin.GeoManagerImp
import com.talrolin.api.places.initPlaces
import com.talrolin.utils.IGTAnalytics
import com.talrolin.utils.IGTCrashlytics

import dagger.android.AndroidInjector
import dagger.android.support.DaggerApplication

open class App : DaggerApplication() {

    private val networkStateReceiver = NetworkStateReceiver()

    lateinit var appComponent: AppComponent
        protected set

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex must be installed here, before any class from a secondary dex is loaded.
        MultiDex.install(this)
    }

    override fun onCreate() {
        super.onCreate()
        app = this
        IGTAnalytics.init(this)
    }

    override fun applicationInjector(): AndroidInjector<out DaggerApplication> {
        val connectivityManager =
            getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        // Registered once for the app's lifetime; the same receiver instance is handed to
        // ModuleNetworkManager.
        registerReceiver(networkStateReceiver, intentFilter)

        val preference = PreferenceImp(this)
        // Clears any saved session ID so the cookie interceptor sends none until a new one is
        // stored.
        preference.setAspDotNetSessionID("")

        appComponent = DaggerAppComponent.builder()
            .application(this)
            .preference(preference)
            .geoManager(GeoManagerImp(this))
            .network(ModuleNetworkManager(networkStateReceiver, connectivityManager))
            .retrofit(RetrofitModule("https://sportsbook.example/"))
            .build()

        appComponent.inject(this)

        val userID = preference.getUserID()
        if (!userID!!.isBlank()) IGTCrashlytics.setUserId(userID)

        FirebaseMessaging.getInstance().token.addOnCompleteListener {
            if (!it.isSuccessful) return@addOnCompleteListener
            // A successful task with a null result logs the placeholder text instead.
            val token = it.result ?: "no token"
            Logger.d("TOKEN:", token)
        }

        initPlaces(this)
        return appComponent
    }


    companion object {
        lateinit var app: App
            private set
    }
}
