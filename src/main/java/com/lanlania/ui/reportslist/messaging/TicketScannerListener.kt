package com.lanlania.ui.reportslist.messaging

/**
 * Receives the number of a scanned ticket.
 */
interface TicketScannerListener {
    fun ticketNumber(ticketID: String)
}
