/*
 * Runs the login request from LoginService on the network scheduler and delivers its outcome on
 * the UI scheduler, wrapping the presenter's callback and the shared error handler in a
 * DefaultSubscriber.
 */
package com.talrolin.ui.login

import com.framework.SchedulerProvider
import com.framework.reactive.DefaultSubscriber
import com.framework.reactive.ErrorHandler

class LoginInteractor(
    var serviceLogin: LoginService,
    var schedulerProvider: SchedulerProvider,
    var errorHandler: ErrorHandler
): Login.Interactor {

    override fun login(userName: String, password: String, callback:Login.Callback) {
        serviceLogin.login(userName,password)
            .subscribeOn(schedulerProvider.network())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                DefaultSubscriber(callback,errorHandler)
            )
    }
}
