/*
 * Login screen view. Once its view exists it registers itself with the injected presenter, and
 * each button click passes the user name and password field text to the presenter. On success it
 * asks the host activity to close this fragment; a failed login leaves the screen unchanged.
 */
package com.talrolin.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import com.framework.FragmentController
import com.talrolin.qcasino.ia.R

import dagger.android.support.DaggerFragment

import javax.inject.Inject

class LoginFragment : DaggerFragment(), Login.View {

    @Inject
    lateinit var presenter: Login.Presenter

    override fun loginOK() {
        (activity as FragmentController).closeFragment(this)
    }

    override fun loginNotOK() {

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_login, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onViewAdded(this)
        view.findViewById<Button>(R.id.button_login).setOnClickListener {
            // Both fields are read at click time, so the values sent are whatever is typed when
            // the button is pressed.
            presenter.doLogin(
                requireView().findViewById<EditText>(R.id.edit_text_user_name).text.toString(),
                requireView().findViewById<EditText>(R.id.edit_text_password).text.toString()
            )
        }
    }
}
