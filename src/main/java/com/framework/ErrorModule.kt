/*
 * Provides one DefaultErrorHandler per activity scope, built from MainActivity and NetworkManager,
 * as the ErrorHandler binding.
 */
package com.framework

import com.framework.network.NetworkManager
import com.framework.reactive.DefaultErrorHandler
import com.framework.reactive.ErrorHandler

import dagger.Module
import dagger.Provides

@Module
class ErrorModule {

    @PerActivity
    @Provides
    fun provideLoginPresenter(activity: MainActivity, networkManager: NetworkManager): ErrorHandler =
        DefaultErrorHandler(activity, networkManager)
}
