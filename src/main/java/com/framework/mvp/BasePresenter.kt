package com.framework.mvp

/**
 * A presenter works for one view at a time, set with onViewAdded and released with onViewRemoved.
 */
interface BasePresenter<V : BaseView> {
    fun onViewAdded(view: V)
    fun onViewRemoved()
}
