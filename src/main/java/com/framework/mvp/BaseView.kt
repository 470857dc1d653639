package com.framework.mvp

/**
 * Marker for views driven by a BasePresenter.
 */
interface BaseView
