/*
 * Delayed step of the back-press confirmation. With a non-empty bundle name it performs normal
 * back navigation; otherwise it exits the app through the fragment.
 */
package com.talrolin.ui.betting

internal class IsBackPressedAllowedRunnable(private val listener: IsBackPressedAllowedListener) :
    Runnable {
    override fun run() {
        if (listener.fragment.preference.bundleName.isNotEmpty()) {
            listener.fragment.activity?.onBackPressedDispatcher?.onBackPressed()
        } else {
            listener.fragment.exitFromApp()
        }
    }

}
