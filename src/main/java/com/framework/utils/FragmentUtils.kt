/*
 * Reads a FragmentManager's back stack, treating the top entry's name as the tag of the fragment
 * on screen. getCurrentFragment finds the fragment by that tag, and isBackPressedAllowed uses it
 * so that a fragment implementing ActionAllowBackPress can refuse a back press.
 */
package com.framework.utils

import android.content.Intent
import android.text.TextUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.framework.ActionAllowBackPress

object FragmentUtils {
    val TAG = "FragmentUtils"

    fun getCurrentFragment(manager: FragmentManager): Fragment? {
        if (manager.backStackEntryCount == 0) return null
        val lastFragmentEntry = manager.getBackStackEntryAt(manager.backStackEntryCount - 1)
        val lastFragmentName = lastFragmentEntry.name
        // Returns null when the stack is empty or the top entry has no name. A fragment is only
        // found if it was added under a tag equal to its back stack entry name.
        return if (!TextUtils.isEmpty(lastFragmentName)) {
            manager.findFragmentByTag(lastFragmentName)
        } else {
            null
        }
    }

    fun getFragment(manager: FragmentManager, name: String): Fragment? {
        // Unlike isFragmentOnBackStack, this returns null for an empty back stack even when a
        // fragment with that tag is attached.
        if (manager.backStackEntryCount == 0) return null
        return manager.findFragmentByTag(name)
    }

    fun getCurrentFragmentTag(manager: FragmentManager): String {
        if (manager.backStackEntryCount == 0) return ""
        val lastFragmentEntry = manager.getBackStackEntryAt(manager.backStackEntryCount - 1)
        // Empty text stands for both an empty stack and a top entry without a name.
        return lastFragmentEntry.name ?: ""
    }

    fun isFragmentOnBackStack(fragmentTag: String, manager: FragmentManager): Boolean {
        return manager.findFragmentByTag(fragmentTag) != null
    }


    fun notifyFragmentsOnBackStackChange(manager: FragmentManager) {
    }

    fun onNewIntent(manager: FragmentManager, intent: Intent) {
    }

    /**
     * Check if the current UI allows backPress
     */
    fun isBackPressedAllowed(manager: FragmentManager): Boolean {
        val currentFragment = getCurrentFragment(manager)
        // Back is allowed when there is no current fragment, or when that fragment doesn't
        // implement the interface.
        if (currentFragment is ActionAllowBackPress) {
            return currentFragment.isBackPressedAllowed()
        } else {
            return true
        }

    }

    fun isTopLevelFragment(manager: FragmentManager): Boolean {
        return false
    }

    fun fragmentRequireLogin(fragment: String): Boolean {

        return false
    }
}
