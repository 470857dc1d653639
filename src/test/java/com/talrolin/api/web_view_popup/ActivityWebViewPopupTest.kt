/*
 * Simulates the site's window.open by calling onCreateWindow on the betting screen's WebView, then
 * starting ActivityWebViewPopup from the intent it launched. The popup's WebView is handed back to
 * the opener through a WebViewTransport message, which a Handler stores into opened. The tests
 * then use the popup's own clients to cover closing, rotation and recreation, and links that leave
 * the app. They also cover a download that needs storage permission and confirmation before it is
 * queued.
 */
package com.talrolin.api.web_view_popup

import android.Manifest
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.framework.BettingScreen
import com.talrolin.qcasino.ia.R

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** Windows the site opens (window.open) and downloads inside them. */
@RunWith(RobolectricTestRunner::class)
class ActivityWebViewPopupTest {
    /**
     * The WebView the popup put into the transport, recorded when the message is handled.
     */
    private var opened: WebView? = null
    /**
     * Set by each openPopup so tests can rotate or recreate the latest popup.
     */
    private lateinit var controller: ActivityController<ActivityWebViewPopup>

    /** The site's window.open: the betting screen's onCreateWindow, then the popup started as Android would. */
    private fun openPopup(screen: BettingScreen): ActivityWebViewPopup {
        // Cleared so the next started activity is the popup's own intent.
        shadowOf(screen.activity).clearNextStartedActivities()
        val opener = Handler(Looper.getMainLooper()) { m -> opened = (m.obj as WebView.WebViewTransport).webView; true }
        val msg = opener.obtainMessage(0, screen.webView.WebViewTransport())
        // Returning true means the client takes the new window and will send the message itself.
        assertTrue(shadowOf(screen.webView).webChromeClient.onCreateWindow(screen.webView, false, true, msg))
        controller = Robolectric.buildActivity(ActivityWebViewPopup::class.java, shadowOf(screen.activity).nextStartedActivity).setup()
        val popup = controller.get()
        // Idling dispatches the transport message, which fills in opened.
        screen.idle()
        return popup
    }

    @Test
    fun windowOpenShowsPopupOnTransportAndWindowCloseEndsIt() {
        val screen = BettingScreen()
        val popup = openPopup(screen)
        val view = popup.findViewById<WebView>(R.id.popup_web_view)
        assertSame(view, opened)
        // a rotation keeps the window and its page
        val rotated = Configuration(popup.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE }
        // configurationChange hands back the same instance, so the popup handles rotation itself
        // instead of being recreated.
        assertSame(popup, controller.configurationChange(rotated).get())
        assertSame(view, popup.findViewById<WebView>(R.id.popup_web_view))
        shadowOf(view).webChromeClient.onCloseWindow(view)
        assertTrue(popup.isFinishing)
        // recreated on another setting change, a window finds its message spent and closes
        openPopup(screen)
        // recreate gives a new instance, and that instance finishes at once.
        assertTrue(controller.recreate().get().isFinishing)
        screen.close()
    }

    @Test
    fun barcodeLinksGoOutsideAndDownloadAsksPermissionThenQueues() {
        val screen = BettingScreen()
        val popup = openPopup(screen)
        val view = popup.findViewById<WebView>(R.id.popup_web_view)
        val client = shadowOf(view).webViewClient
        // Barcode PDF links are taken out of the WebView and opened with ACTION_VIEW, while other
        // links load inside it.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://pay.example/barcode/pdf?id=7"))
        assertEquals(Intent.ACTION_VIEW, shadowOf(popup).nextStartedActivity.action)
        assertEquals(false, client.shouldOverrideUrlLoading(view, "https://pay.example/next"))

        val url = "https://pay.example/barcode/ticket"
        ShadowDialog.reset()
        // A cookie for the URL, which must be copied onto the download request.
        CookieManager.getInstance().setCookie(url, "sid=abc")
        shadowOf(view).downloadListener.onDownloadStart(url, "UA/1", "attachment; filename=\"ticket.pdf\"", "application/pdf", 10)
        // The download first asks for write storage permission, and no dialog appears until the
        // permission is granted.
        val asked = shadowOf(popup).lastRequestedPermission
        assertArrayEquals(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), asked.requestedPermissions)
        assertNull(ShadowDialog.getLatestDialog())

        shadowOf(popup.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        popup.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The file name is taken from the Content-Disposition value passed to onDownloadStart.
        assertEquals("Do you want to download ticket.pdf ?", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        screen.idle()

        val downloads = shadowOf(popup.getSystemService(DownloadManager::class.java))
        assertEquals(1, downloads.requestCount)
        val request = shadowOf(downloads.getRequest(0))
        assertEquals(url, request.uri.toString())
        val headers = request.requestHeaders.associate { it.first to it.second }
        assertEquals("sid=abc", headers["Cookie"])
        assertEquals("UA/1", headers["User-Agent"])
        // Once the download is queued, the popup finishes.
        assertTrue(popup.isFinishing)
        screen.close()
    }
}
