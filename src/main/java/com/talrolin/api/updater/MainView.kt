package com.talrolin.api.updater

import android.content.Context

/**
 * The screen MainPresenter drives through the self-update dialogs.
 */
interface MainView {
    fun getContext(): Context
    fun showProgressbarUpdater()
    fun updateProgressbarUpdater(percentage: Int)
    fun hideUpdateInfo()
    fun showYourSystemIsUpToDate()
    fun showDownloadFailedTryAgain()
    fun showDownloadUpdateAvailable()
    fun showInstallUpdate()
}
