package com.framework

import java.util.EventObject

/**
 * A stored property changed: its storage key and the values before and after.
 */
class AccountPropertyChangeEvent(
    source: Any,
    val propertyName: String,
    val oldValue: Any?,
    val newValue: Any?
) : EventObject(source)
