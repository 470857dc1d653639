package com.framework

/**
 * Implemented by screens that decide whether back may leave them (asked by FragmentUtils).
 */
interface ActionAllowBackPress {
    fun isBackPressedAllowed(): Boolean
}
