/*
 * Tests the self-update flow end to end, with an UpdateServer answering updates.json and
 * Robolectric's DownloadManager shadow standing in for the download. downloadFinished starts the
 * app and accepts the offer. It then writes the fake APK where the request points, marks the
 * request successful and broadcasts completion. The tests then follow the dialog that comes next,
 * the MD5 comparison and the install intent. Dialogs are told apart by identity: each wait asks
 * for a dialog other than the one last seen.
 */
package com.talrolin.api.updater

import android.app.AlertDialog
import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.ParcelFileDescriptor

import com.framework.BettingScreen
import com.framework.BettingScreen.Companion.waitUntil
import com.talrolin.api.UpdateServer
import com.talrolin.api.UpdateServer.Companion.UPDATES
import com.talrolin.qcasino.ia.R

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

import java.io.ByteArrayInputStream
import java.io.File

/** Job 17: self-update from MainActivity through DownloadManager, the MD5 check and the install. */
@RunWith(RobolectricTestRunner::class)
class SelfUpdateTest {
    /**
     * Created as a field so that app.api.url is set before any BettingScreen starts the app.
     */
    private val api = UpdateServer()
    /**
     * Only the size and MD5 of these bytes matter; their content is never read as a package.
     */
    private val apk = "not really an apk".toByteArray()

    @After
    fun tearDown() = api.close()

    /** updates.json: the newest MIOSK entry (listed first) has a URL relative to the update host. */
    private fun updates(version: Int, hidden: Boolean = false, md5: String = "") =
        """{"MIOSK":[{"Hidden":$hidden,"Size":${apk.size},"MD5":"$md5","URL":"apk/app.apk","VersionCode":$version,"VersionName":"3.3"},
            {"Hidden":false,"Size":1,"MD5":"","URL":"https://old.example/app.apk","VersionCode":1001,"VersionName":"3.1"}]}"""

    /** The system's download provider: serves the finished download's file. */
    class DownloadsProvider : ContentProvider() {
        /**
         * Serves reads of a finished download from the file under APK_NAME in external files, the
         * same place downloadFinished writes the bytes.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(File(context!!.getExternalFilesDir(null), UpdaterImp.APK_NAME),
                ParcelFileDescriptor.MODE_READ_ONLY)
        override fun onCreate() = true
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
        override fun getType(uri: Uri) = null
        override fun insert(uri: Uri, values: ContentValues?) = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    private fun message(dialog: AlertDialog?) = dialog?.let { shadowOf(it).message.toString() }

    /** Presses OK; the dialog hands the press on through the main looper. */
    private fun ok(screen: BettingScreen, dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        screen.idle()
    }

    /** Waits for the next MainActivity dialog and checks its text. */
    private fun nextDialog(screen: BettingScreen, text: Int, after: AlertDialog? = null): AlertDialog {
        // Waits for a latest dialog that is not the given one by identity; a null after lets any
        // dialog count.
        waitUntil { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== after } }
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(screen.activity.getString(text), message(dialog))
        return dialog
    }

    /** Start with an update on offer, accept the download and let DownloadManager finish it. */
    private fun downloadFinished(md5: String): Pair<BettingScreen, DownloadManager> {
        api.answers[UPDATES] = updates(1003, md5 = md5)
        val screen = BettingScreen()
        ok(screen, nextDialog(screen, R.string.download_application_now))

        val dm = screen.activity.getSystemService(DownloadManager::class.java)
        val request = shadowOf(shadowOf(dm).getRequest(0))
        // The relative URL apk/app.apk must be resolved against the update host.
        assertEquals(Uri.parse("https://updates.example/apk/app.apk"), request.uri)
        // Writes the bytes where DownloadManager would have stored them, then marks the request as
        // done.
        File(request.destination.path!!).writeBytes(apk)
        request.status = DownloadManager.STATUS_SUCCESSFUL
        // Registers the provider under the downloads authority before completion is broadcast, so
        // the file can be read through it.
        Robolectric.setupContentProvider(DownloadsProvider::class.java, "downloads")
        screen.activity.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
            .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L))
        return Pair(screen, dm)
    }

    @Test
    fun downloadWithMatchingMd5IsInstalled() {
        // The expected MD5 is computed from the same bytes, so the check must pass.
        val (screen, dm) = downloadFinished(UpdaterUtils.calculateMD5(ByteArrayInputStream(apk)))
        val install = nextDialog(screen, R.string.update_available, ShadowAlertDialog.getLatestAlertDialog())
        // Empties the started-activity queue so the next read sees only what pressing OK starts.
        while (shadowOf(screen.activity).nextStartedActivity != null) Unit
        ok(screen, install)

        val started = shadowOf(screen.activity).nextStartedActivity
        assertEquals(Intent.ACTION_INSTALL_PACKAGE, started.action)
        // The install intent carries the content URI that DownloadManager gives for download 0.
        assertEquals(dm.getUriForDownloadedFile(0), started.data)
        screen.close()
    }

    @Test
    fun downloadWithWrongMd5FailsAndIsOfferedAgain() {
        val (screen, dm) = downloadFinished("0123456789abcdef0123456789abcdef")
        ok(screen, nextDialog(screen, R.string.download_failed, ShadowAlertDialog.getLatestAlertDialog()))

        // updates.json is fetched a second time after the failure. Request 0 is gone from the
        // shadow, and request 1 asks for the same URL again.
        assertEquals(2, api.count(UPDATES))
        assertEquals(1, shadowOf(dm).requestCount)
        assertEquals(Uri.parse("https://updates.example/apk/app.apk"), shadowOf(shadowOf(dm).getRequest(1)).uri)
        screen.close()
    }

    /** A lost network closes the offer; its return offers once more, and accepting downloads once. */
    @Test
    fun networkLossClosesOfferAndReturnOffersOnce() {
        api.answers[UPDATES] = updates(1003)
        val screen = BettingScreen()
        val offer = nextDialog(screen, R.string.download_application_now)
        screen.setNetwork(null)
        // The network drops and comes back. The first offer must close and a new one appear, and
        // accepting it queues a single download.
        screen.setNetwork(screen.online)
        assertFalse(offer.isShowing)
        ok(screen, nextDialog(screen, R.string.download_application_now, offer))
        assertEquals(1, shadowOf(screen.activity.getSystemService(DownloadManager::class.java)).requestCount)
        screen.close()
    }

    /** isUpdateAvailable, asked through Settings' check: newer builds only; debug entries only for testers. */
    @Test
    fun updateOfferedForNewerBuildsAndDebugBuildsOnlyToTesters() {
        api.answers[UPDATES] = updates(1002)
        val screen = BettingScreen()
        val presenter = screen.activity.getMainPresenter()
        // the start's own check must be over, or Settings' check is dropped as overlapping
        val updateCheck = MainPresenterImp::class.java.getDeclaredField("updateCheck").apply { isAccessible = true }
        // The field is null once the start's own check is done, and the count shows that first
        // fetch happened.
        waitUntil { api.count(UPDATES) == 1 && updateCheck.get(presenter) == null }
        var last: AlertDialog? = null
        fun check(answer: String, text: Int) {
            api.answers[UPDATES] = answer
            presenter.checkVersionShowInfoNotAvailable()
            last = nextDialog(screen, text, last)
        }
        // Version 1002 is not newer, and a hidden 1003 is skipped for ordinary users. That hidden
        // 1003 is offered once setUserIsTester(true) is set, while a hidden 1002 is still not
        // newer.
        check(updates(1002), R.string.system_is_up_to_date)
        check(updates(1003, hidden = true), R.string.system_is_up_to_date)
        presenter.setUserIsTester(true)
        check(updates(1003, hidden = true), R.string.download_application_now)
        check(updates(1002, hidden = true), R.string.system_is_up_to_date)
        screen.close()
    }

    @Test
    fun md5IsLowerCaseHexOf32Digits() {
        // The digest of empty input, in lower case.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", UpdaterUtils.calculateMD5(ByteArrayInputStream(ByteArray(0))))
        // Leading zeros of the digest are kept, so this one still has 32 characters.
        assertEquals("0000000018e6137ac2caab16074784a6",
            UpdaterUtils.calculateMD5(ByteArrayInputStream("jk8ssl".toByteArray())))
    }
}
