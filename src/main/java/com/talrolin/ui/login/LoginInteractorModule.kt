/*
 * Dagger module that builds the login interactor from an injected service, scheduler provider and
 * error handler; the provider has no scope, so each request gets a new instance.
 */
package com.talrolin.ui.login

import com.framework.SchedulerProvider
import com.framework.reactive.ErrorHandler

import dagger.Module
import dagger.Provides

@Module
class LoginInteractorModule {

    @Provides
    fun loginInteractor(serviceLogin: LoginService, schedulerProvider: SchedulerProvider,errorHandler: ErrorHandler) : Login.Interactor {
        return LoginInteractor(
            serviceLogin,
            schedulerProvider,
            errorHandler
        )
    }

}
