/*
 * Landing screen with two image buttons that pick a bundle and open the betting screen. Each click
 * stores its bundle name, "sports" or "race", in the injected preference before asking the host
 * activity to navigate, so the choice is already saved when navigation runs.
 */
package com.talrolin.ui.landing

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import com.framework.CPreference
import com.framework.FragmentAction
import com.framework.FragmentController
import com.framework.FragmentsNavigation
import com.talrolin.qcasino.ia.R

import dagger.android.support.DaggerFragment

import javax.inject.Inject

class LandingFragment : DaggerFragment() {

    /**
     * Filled by Dagger's fragment injection when the fragment attaches, before any click handler
     * can use it.
     */
    @Inject
    lateinit var preference: CPreference

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_landing, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // The cast expects the host activity to implement FragmentController; any other host
        // throws ClassCastException when clicked.
        view.findViewById<ImageButton>(R.id.imgbtnSports).setOnClickListener {
            preference.bundleName = "sports"
            (activity as FragmentController).navigateTo(FragmentAction(FragmentsNavigation.FRAGMENT_BETTING))
        }
        view.findViewById<ImageButton>(R.id.imgbtnRace).setOnClickListener {
            preference.bundleName = "race"
            (activity as FragmentController).navigateTo(FragmentAction(FragmentsNavigation.FRAGMENT_BETTING))
        }

    }
}
