/*
 * Dagger module providing the login presenter, scoped with PerFragment so one instance is shared
 * within that scope.
 */
package com.talrolin.ui.login

import com.framework.CPreference
import com.framework.PerFragment

import dagger.Module
import dagger.Provides

@Module
class LoginModule {
    @PerFragment
    @Provides
    fun provideLoginPresenter(interactor: Login.Interactor,preference: CPreference) : Login.Presenter {
        return LoginPresenter(interactor, preference)
    }

}
