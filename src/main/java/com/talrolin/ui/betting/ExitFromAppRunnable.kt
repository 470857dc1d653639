/*
 * Runnable that ends the app at once by killing its own process.
 */
package com.talrolin.ui.betting

internal object ExitFromAppRunnable : Runnable {
    override fun run() {
        android.os.Process.killProcess(android.os.Process.myPid())
    }

}
