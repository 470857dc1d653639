package com.framework.reactive

/**
 * Last stop for errors no presenter consumed; returns true when the error was handled.
 */
interface ErrorHandler {
    fun error(error: Throwable): Boolean
}
