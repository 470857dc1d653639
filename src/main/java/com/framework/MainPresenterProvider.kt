package com.framework

import com.talrolin.api.updater.MainPresenter

/**
 * Implemented by the host activity so its fragments can reach the update presenter.
 */
interface MainPresenterProvider {
    fun getMainPresenter(): MainPresenter
}
