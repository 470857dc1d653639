/*
 * Checks that a ticket number handed to a TicketScannerListenerLink wrapped around a Messenger
 * reaches the listener only after the main looper runs the message. On the receiving side, a
 * Handler uses a second link around a TicketScannerListenerProxy as its callback.
 */
package com.lanlania.ui.reportslist.messaging

import android.os.Handler
import android.os.Looper
import android.os.Messenger

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TicketScannerLinkTest {

    @Test
    fun ticketNumberTravelsOverMessengerToTheListener() {
        val received = ArrayList<String>()
        val listener = object : TicketScannerListener {
            override fun ticketNumber(ticketID: String) {
                received.add(ticketID)
            }
        }
        val receiving = Handler(Looper.getMainLooper(), TicketScannerListenerLink(TicketScannerListenerProxy(listener)))
        val sending = TicketScannerListenerLink(Messenger(receiving))
        sending.ticketNumber("T-42")
        // The message is only queued on the main looper, so nothing has arrived before the looper
        // is idled.
        assertEquals(emptyList<String>(), received)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("T-42"), received)
    }
}
