package com.talrolin.api.updater

/**
 * The self-update check, following the host activity's lifecycle.
 */
interface MainPresenter {
    fun setView(view: MainView)
    fun onStart()
    fun onResume()
    fun onPause()
    fun onStop()
    fun onDestroy()
    fun checkVersionShowInfoNotAvailable()
    fun setUserIsTester(userIsTester: Boolean)
    fun downloadUpdate()
    fun installUpdate()
}
