package com.framework

import androidx.fragment.app.Fragment

/**
 * Implemented by the host activity: fragments navigate, close themselves and ask for permissions
 * through it.
 */
interface FragmentController {
    fun navigateTo(navigation: FragmentAction)
    fun closeFragment(fragment: Fragment)
    fun setNavigationTitle(title: String)
    fun setNavigationImage(img: Int)
    fun showToolbar(show: Boolean)
    fun setDrawerLockMode(lockMode: Int)
    fun requestPermission(callback: PermissionRequest)
}
