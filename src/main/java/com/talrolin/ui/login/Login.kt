/*
 * Groups the login contracts: the presenter takes credentials, the interactor runs the login and
 * reports through a Callback that both receives a DTOLogin and handles errors, and the view hears
 * the outcome.
 */
package com.talrolin.ui.login

import com.framework.mvp.BasePresenter
import com.framework.mvp.BaseView
import com.framework.reactive.PresenterCallbackErrorHandler
import com.framework.reactive.PresenterCallbackOnResult
import com.talrolin.ui.login.dto.DTOLogin

interface Login {

  interface Presenter: BasePresenter<View> {
    fun doLogin(userName:String,password:String)
  }

  interface Interactor {
    fun login(userName:String,password: String, callback: Callback)
  }

  interface View: BaseView {
    fun loginOK()
    fun loginNotOK()
    }

  interface Callback : PresenterCallbackOnResult<DTOLogin>, PresenterCallbackErrorHandler

}
