/*
 * Checks credentials, hands them to the interactor and turns the outcome into view calls and
 * stored login state.
 */
package com.talrolin.ui.login

import com.framework.CPreference
import com.talrolin.ui.login.dto.DTOLogin

class LoginPresenter(
    var loginInteractor: Login.Interactor,
    var preference: CPreference
):Login.Presenter {

    /**
     * Must be set through onViewAdded before a callback fires, or access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var view:Login.View

    override fun onViewAdded(view: Login.View) {
        this.view = view
    }

    override fun onViewRemoved() {

    }

    override fun doLogin(userName: String, password: String) {
       // A blank user name or password returns silently, without calling the interactor or the
       // view.
       if(userName.isBlank())return
       if(password.isBlank())return
       loginInteractor.login(userName,password,object : Login.Callback {
           override fun onError(error: Throwable): Boolean {
               view.loginNotOK()
               return false
           }

           override fun onResult(result: DTOLogin) {
               // The login flag and token are saved before the view is told.
               preference.setLoggedIn(true)
               preference.setToken(result.token)
               view.loginOK()
           }

       })
    }
}
