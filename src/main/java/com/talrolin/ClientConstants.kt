/*
 * Holds a single compile-time port constant, WWW_PORT.
 */
package com.talrolin

object ClientConstants {
    const val WWW_PORT = 5092
}
