/*
 * Forwards ticket numbers to a listener held only through a WeakReference, so the proxy does not
 * keep that listener alive.
 */
package com.lanlania.ui.reportslist.messaging

import java.lang.ref.WeakReference

class TicketScannerListenerProxy(listener: TicketScannerListener) : TicketScannerListener {

    private val listener: WeakReference<TicketScannerListener>

    init {
        this.listener = WeakReference(listener)
    }

    /**
     * Once the listener has been garbage collected, calls are dropped silently.
     */
    override fun ticketNumber(ticketID: String) {
        listener.get()?.ticketNumber(ticketID)
    }

}
