/*
 * Binds one NetworkManager per component, built from the receiver and ConnectivityManager given to
 * the module's constructor.
 */
package com.framework.network

import android.net.ConnectivityManager

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

@Module
class ModuleNetworkManager(private val networkStateReceiver: NetworkStateReceiver,
                           private val connectivityManager: ConnectivityManager){

    @Provides
    @Singleton
    internal fun providesNetworkManager(): NetworkManager {
        return NetworkManagerImp(networkStateReceiver,connectivityManager)
    }
}
