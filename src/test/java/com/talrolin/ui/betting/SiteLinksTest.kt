/*
 * Checks how the betting activity's web view handles addresses and calls from the site. Site and
 * local-server addresses stay in the view, while other web addresses and mail links start outside
 * activities. The PDF call opens a viewer, and the file chooser hands the picked or cancelled
 * result back to the site's callback. Message pages under appmessage finish the activity, with or
 * without a dialog. Each test builds its own BettingScreen and closes it at the end. started()
 * pops the next recorded start, so each call uses up one intent.
 */
package com.talrolin.ui.betting

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.ValueCallback
import android.widget.TextView

import com.framework.BettingScreen

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Links from the site: outside links, mail, PDFs, file upload and app message pages. */
@RunWith(RobolectricTestRunner::class)
class SiteLinksTest {

    /**
     * Returns null once every recorded start has been taken, which the null checks rely on.
     */
    private fun started(screen: BettingScreen): Intent? = shadowOf(screen.activity).nextStartedActivity

    @Test
    fun openLinkStartsViewIntent() {
        val screen = BettingScreen()
        // Cleared so that the only recorded start can be the one openLink causes.
        shadowOf(screen.activity).clearNextStartedActivities()
        screen.site.openLink("https://help.example/faq")
        val i = started(screen)!!
        assertEquals(Intent.ACTION_VIEW, i.action)
        assertEquals(Uri.parse("https://help.example/faq"), i.data)
        screen.close()
    }

    @Test
    fun pageLinksMailPdfAndFileChooser() {
        val screen = BettingScreen()
        shadowOf(screen.activity).clearNextStartedActivities()
        val client = shadowOf(screen.webView).webViewClient
        // false means the web view loads the address itself. The null check after these two lines
        // proves that neither address started anything outside.
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, "https://betting-site.example/sports"))
        assertFalse(client.shouldOverrideUrlLoading(screen.webView, "http://127.0.0.1:5092/account"))
        assertNull(started(screen))
        // an outside page stays outside even when its address names the local server
        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "https://news.example/a?back=http://127.0.0.1:5092/"))
        assertEquals(Uri.parse("https://news.example/a?back=http://127.0.0.1:5092/"), started(screen)!!.data)

        assertTrue(client.shouldOverrideUrlLoading(screen.webView, "mailto:help@site.example"))
        // A mail link becomes a send intent carrying the address as a one-element EXTRA_EMAIL
        // array, not a view intent for the mailto address.
        val mail = started(screen)!!
        assertEquals(Intent.ACTION_SEND, mail.action)
        assertArrayEquals(arrayOf("help@site.example"), mail.getStringArrayExtra(Intent.EXTRA_EMAIL))
        assertEquals(1, shadowOf(screen.webView).reloadInvocations)

        screen.site.mobileDownloadPdf("http://127.0.0.1:5092/ticket.pdf")
        val pdf = started(screen)!!
        assertEquals(Intent.ACTION_VIEW, pdf.action)
        assertEquals("application/pdf", pdf.type)

        val chosen = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { chosen.add(it) }
        val chrome = shadowOf(screen.webView).webChromeClient
        // Returning true tells the web view that the app has taken the callback and will answer
        // it. The picker is recorded as a start for a result, so it is read with
        // nextStartedActivityForResult.
        assertTrue(chrome.onShowFileChooser(screen.webView, callback, null))
        val pick = shadowOf(screen.activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertArrayEquals(arrayOf("image/*", "application/pdf"), pick.getStringArrayExtra(Intent.EXTRA_MIME_TYPES))
        shadowOf(screen.activity).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/id.png")))
        // A second chooser round on the same callback is cancelled. It answers with null, so
        // chosen holds one entry per round: the picked URI as a one-element array, then null.
        chrome.onShowFileChooser(screen.webView, callback, null)
        shadowOf(screen.activity).receiveResult(shadowOf(screen.activity).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        assertEquals(Uri.parse("content://files/id.png"), chosen[0]!!.single())
        assertNull(chosen[1])
        assertEquals(2, chosen.size)
        screen.close()
    }

    @Test
    fun appMessagePageShowsMessageThenExits() {
        val screen = BettingScreen()
        // onPageFinished is called directly with an appmessage address. The rest of the path,
        // URL-decoded, becomes the dialog text, so %20 shows as a space.
        shadowOf(screen.webView).webViewClient.onPageFinished(screen.webView, "http://127.0.0.1:5092/appmessage/Service%20closed")
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Service closed", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertTrue(screen.activity.isFinishing)
        // the exit is due 200 ms later: the test never idles that far
        screen.close()
    }

    @Test
    fun logoutMessagePageExitsWithoutMessage() {
        val logout = BettingScreen()
        // Reset so that a dialog shown while the screen started can't be taken for one shown for
        // logout.
        ShadowDialog.reset()
        shadowOf(logout.webView).webViewClient.onPageFinished(logout.webView, "http://127.0.0.1:5092/appmessage/logout")
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(logout.activity.isFinishing)
        logout.close()
    }
}
