/*
 * Carries ticket numbers across an Android Messenger. An instance built with a Messenger is the
 * sending side: ticketNumber passes the ID and code TICKET_NUMBER to MessagingUtil.send. An
 * instance built with a listener is the receiving side, acting as a Handler.Callback that unpacks
 * messages and calls that listener.
 */
package com.lanlania.ui.reportslist.messaging

import android.os.Handler
import android.os.Message
import android.os.Messenger
import com.talrolin.utils.MessagingUtil

class TicketScannerListenerLink : Handler.Callback, TicketScannerListener {

    /**
     * Message what code marking a ticket number; the sending and receiving instances must agree on
     * it.
     */
    private val TICKET_NUMBER = 0

    private val messenger: Messenger?
    private val callback: TicketScannerListener?

    constructor(callback: TicketScannerListener) {
        this.callback = callback
        this.messenger = null
    }

    constructor(messenger: Messenger) {
        this.messenger = messenger
        this.callback = null
    }

    /**
     * Requires the listener constructor. obj is cast to String before the what code is checked, so
     * a message whose obj is not a String fails at the cast.
     */
    override fun handleMessage(msg: Message): Boolean {
        val ticketID = msg.obj as String
        when (msg.what) {
            TICKET_NUMBER -> {
                callback!!.ticketNumber(ticketID)
                return true
            }
        }
        // Any what code other than TICKET_NUMBER throws rather than returning false.
        throw RuntimeException("WTF")
    }

    /**
     * Requires the Messenger constructor; on a listener-built instance messenger is null and the
     * !! throws.
     */
    override fun ticketNumber(ticketID: String) {
        MessagingUtil.send(messenger!!, TICKET_NUMBER, ticketID)
    }

}
