/*
 * Posts a Message with a given what code and an optional obj payload to a Messenger, turning a
 * RemoteException into an unchecked RuntimeException.
 */
package com.talrolin.utils;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class MessagingUtil {

    public static void send(Messenger messenger, int action, Object data) {
        Message message = new Message();
        try {
            message.what = action;
            message.obj = data;
            messenger.send(message);
        } catch (RemoteException ex) {
            throw new RuntimeException(ex);
        }
    }

    public static void send(Messenger messenger, int action) {
        // Sends the message with a null obj.
        send(messenger, action, null);
    }

}
