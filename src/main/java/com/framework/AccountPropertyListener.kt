package com.framework

/**
 * Told about every change of a stored account property (see CPreference).
 */
interface AccountPropertyListener {
    fun propertyChange(event: AccountPropertyChangeEvent)
}
