/*
 * Starts geo checking by requesting fine-location permission through the fragment's context, which
 * must be a FragmentController.
 */
package com.talrolin.ui.betting

import com.framework.FragmentController

internal class StartGeoCheckingRunnable(val fragment: BettingFragmentNew) : Runnable {
    override fun run() {
        (fragment.context as FragmentController).requestPermission(StartGeoCheckingPermission(this))
    }

}
