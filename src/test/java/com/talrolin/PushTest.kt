/*
 * Checks both ends of push handling. IGTMessaging turns a data message into a notification, and
 * tapping it opens MainActivity with the message's extras. MainActivity.onNewIntent then
 * dispatches each kind of incoming intent. The intents go to one BettingScreen in sequence, so
 * each step reads the lastScript or the latest dialog left by the step before.
 */
package com.talrolin

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.framework.BettingScreen
import com.framework.MainActivity
import com.google.firebase.messaging.RemoteMessage
import com.talrolin.qcasino.ia.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Push notifications: a message delivered to IGTMessaging and the notification intents that
 * reach MainActivity.onNewIntent -> WebViewManager.checkIntent.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {

    @Test
    fun messagePostsNotificationThatOpensMainActivityWithItsData() {
        // setupService creates the service and runs its onCreate, so onMessageReceived can be
        // called directly.
        val service = Robolectric.setupService(IGTMessaging::class.java)
        service.onMessageReceived(RemoteMessage.Builder("x").setMessageId("1")
            .addData("gcm.n.e", "1").addData("gcm.n.title", "Bet settled").addData("gcm.n.body", "You won")
            .addData("igt.url", "https://app-host.example/verify").build())

        val manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java)
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("default_channel", notification.channelId)
        assertEquals(R.drawable.msg_icon, notification.smallIcon.resId)
        assertEquals("Bet settled", notification.extras.getString(Notification.EXTRA_TITLE))
        assertEquals("You won", notification.extras.getString(Notification.EXTRA_TEXT))
        // The PendingIntent's saved intent shows where a tap leads, and the igt.url extra is
        // carried onto it unchanged.
        val intent = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, intent.component!!.className)
        assertEquals("https://app-host.example/verify", intent.getStringExtra("igt.url"))
    }

    @Test
    fun notificationIntentsReachTheSite() {
        val screen = BettingScreen()

        // title + message: a dialog
        screen.controller.newIntent(Intent().putExtra("igt.title", "News").putExtra("igt.message", "Bonus today"))
        screen.idle(10)
        // A title and message pair is shown as an AlertDialog whose message view holds the text.
        val alert = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(alert.isShowing)
        assertEquals("Bonus today", alert.findViewById<TextView>(android.R.id.message)!!.text.toString())

        // igt.url: the site verifies the user with it
        screen.controller.newIntent(Intent().putExtra("igt.url", "https://app-host.example/v/1"))
        screen.idle(100)
        // The URL reaches the site as a JSON string, so each slash appears escaped as \/ in the
        // script.
        assertEquals("  window.mobileBridge.userVerification( \"https:\\/\\/app-host.example\\/v\\/1\" );  ", screen.lastScript)

        // deep link of the app's host: scheme, host and path go to the site
        screen.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://app-host.example/verify/abc?x=1")))
        screen.idle(10)
        // Only the scheme, host and path are passed on; the ?x=1 query is dropped.
        assertEquals("  window.mobileBridge.userVerification( \"https:\\/\\/app-host.example\\/verify\\/abc\" );  ", screen.lastScript)

        // a link of another host is not handed on
        screen.controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://elsewhere.example/verify/xyz")))
        screen.idle(10)
        // The last script still holds the previous verify path, which shows nothing was sent for
        // the foreign host.
        assertTrue(screen.lastScript!!.contains("verify\\/abc"))

        // push data: a full-screen dialog showing it, which can be closed
        screen.controller.newIntent(Intent().putExtra("igt.push_notification_data", "Free bet awarded"))
        screen.idle(2500)
        val dialog = screen.activity.supportFragmentManager.findFragmentByTag("FullScreenDialog") as FullScreenDialog
        assertTrue(dialog.dialog!!.isShowing)
        val root = dialog.requireView() as android.view.ViewGroup
        // The dialog's root has the close Button as child 0 and a container as child 1, whose
        // first child is the text.
        val text = (root.getChildAt(1) as android.view.ViewGroup).getChildAt(0) as TextView
        assertEquals("Free bet awarded", text.text.toString())
        (root.getChildAt(0) as Button).performClick()
        screen.idle(10)
        // Clicking close removes the fragment from the manager and detaches it.
        assertNull(screen.activity.supportFragmentManager.findFragmentByTag("FullScreenDialog"))
        assertFalse(dialog.isAdded)
        screen.close()
    }
}
