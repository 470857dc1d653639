/*
 * Receives Firebase Cloud Messaging pushes and turns each one into a system notification. Tapping
 * the notification reopens MainActivity with the message's data payload as string extras.
 * onMessageReceived reads the id, title, body and data, substitutes empty values when they are
 * absent, and hands them to sendNotification. sendNotification builds the intent, wraps it in an
 * immutable PendingIntent and posts the notification. On Oreo and later it creates the channel
 * before every post. Refreshed registration tokens are passed to sendRegistrationToServer.
 */
package com.talrolin

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.framework.Logger
import com.framework.MainActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.talrolin.qcasino.ia.R

class IGTMessaging : FirebaseMessagingService() {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.d(TAG, "From      : " + remoteMessage.from)
        Logger.d(TAG, "Message Id: " + remoteMessage.messageId)
        // Data-only messages carry no notification part, so the title and body fall back to empty
        // strings and a notification is still shown.
        val messageBody = remoteMessage.notification?.body ?: ""
        val title = remoteMessage.notification?.title ?: ""
        val data = remoteMessage.data ?: hashMapOf()

        // the data payload is passed to MainActivity as intent extras
        sendNotification(
            remoteMessage.messageId ?: "",
            messageBody,
            title,
            data
        )
    }


    override fun onNewToken(token: String) {
        Logger.d(TAG, "Refreshed token")

        sendRegistrationToServer(token)
    }

    private fun scheduleJob() {
    }

    private fun handleNow() {
        Log.d(TAG, "Short lived task is done.")
    }

    private fun sendRegistrationToServer(token: String) {
        Log.d(TAG, "sendRegistrationTokenToServer")
    }


    private fun sendNotification(messageId: String, messageBody: String, title: String, data: Map<String, String>) {
        // lower 28 bits of the current time serve as request code and notification id
        val uniqueInt = (System.currentTimeMillis() and 0xfffffff).toInt()
        // The value ranges from 0 to 268435455, so it is never negative, and it repeats every
        // 268435456 ms (about 3.1 days). Two messages in the same millisecond get the same id, so
        // the later one replaces the earlier.
        Logger.d("IGTMessaging","uniqueInt:$uniqueInt")
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP

        for((key, value) in data) {
            intent.putExtra(key, value)
            Logger.d("IGTMessaging","Receive:$key value:$value")
        }

        // With FLAG_UPDATE_CURRENT, a repeated request code overwrites the earlier intent's
        // extras. A distinct code keeps each notification's payload separate.
        val pendingIntent = PendingIntent.getActivity(this, uniqueInt /* Request code */, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val channelId = getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(R.drawable.msg_icon)
            .setContentTitle(title)
            .setContentText(messageBody)
            .setAutoCancel(true)
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)

        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not make a duplicate channel.
            val channel = NotificationChannel(
                channelId,
                "Sport Betting Channel ",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
        }
        notificationManager.notify(uniqueInt, notificationBuilder.build())
    }

    companion object {
        private const val TAG = "IGTFirebaseMsgService"
    }
}
