/*
 * Hosts a child browser window that a web page opens as a new window, and handles file downloads
 * started inside it. When a WebView's onCreateWindow fires, its result message is parked in the
 * shared companion map under a generated key, and a new instance of this activity is started with
 * that key as an extra. That instance's onCreate removes the message, points its WebViewTransport
 * at its own WebView and sends it, which binds the new window to this view. Pop-ups opened from
 * inside the child repeat the same hand-off. Downloads pass through a storage-permission check, a
 * confirmation dialog and then DownloadManager.
 */
package com.talrolin.api.web_view_popup

import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.webkit.CookieManager
import android.webkit.DownloadListener
import android.webkit.HttpAuthHandler
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.PermissionRequest
import android.webkit.SslErrorHandler
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

import com.framework.Logger
import com.talrolin.qcasino.ia.R

class ActivityWebViewPopup : ComponentActivity() {
    companion object {
        /**
         * Shared by every instance and keyed by the string built in onCreateWindow. Entries are
         * removed only in onCreate, so a message whose activity never starts stays in the map.
         */
        val helperWebViewTransport: MutableMap<String, Message> = mutableMapOf()
    }
    /**
     * These hold the pending download's arguments while the permission prompt is open, because the
     * launcher callback receives only the grant result. The download listener fills them before
     * asking.
     */
    var url = ""
    var userAgent = ""
    var contentDisposition = ""
    var mimetype = ""

    /**
     * Registered as a field initializer so it exists before the activity is started, as
     * registerForActivityResult requires. On denial nothing happens and the window stays open.
     */
    val requestPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(
            ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                downloadDialog(url, userAgent, contentDisposition, mimetype)
            }
        }

    /**
     * Both dialog buttons finish the activity, so choosing either one closes the window.
     * Dismissing the dialog another way reaches neither listener, and the activity stays.
     */
    fun downloadDialog(url: String, userAgent: String, contentDisposition: String, mimetype: String){
        Logger.d("downloadDialog", "url ${url}")

        // The name in Content-Disposition is used when present; otherwise it comes from the URL
        // path, with an extension from the mimetype. For example, a URL ending in /report with
        // application/pdf gives report.pdf.
        val filename: String = URLUtil.guessFileName(url, contentDisposition, mimetype)

        val builder = AlertDialog.Builder(this)
        builder.setMessage("Do you want to download $filename ?")
            .setPositiveButton(
                "Yes"
            ) { _, _ ->
                val request = DownloadManager.Request(Uri.parse(url))
                // The WebView's cookies and user agent are copied onto the request so
                // DownloadManager, which fetches outside the WebView, is sent as the same session.
                val cookie = CookieManager.getInstance().getCookie(url)
                request.addRequestHeader("Cookie", cookie)
                request.addRequestHeader("User-Agent", userAgent)
                request.allowScanningByMediaScanner()
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
                val downloadmanager =
                    getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                // The file goes to the public Downloads directory, which is why write-storage
                // permission is checked before this dialog is reached.
                request.setDestinationInExternalPublicDir(
                    Environment.DIRECTORY_DOWNLOADS,
                    filename
                )
                downloadmanager.enqueue(request)
                finish()
            }
            .setNegativeButton(
                "Cancel"
            ) { dialog, _ ->
                dialog.cancel()
                finish()
            }
        builder.create().show()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view_pop)
        // Multiple-window support makes the WebView call onCreateWindow for new-window requests
        // instead of loading them in place.
        val webSettings = findViewById<WebView>(R.id.popup_web_view).settings
        webSettings.javaScriptEnabled = true
        webSettings.allowContentAccess = true
        webSettings.allowFileAccess = true
        webSettings.databaseEnabled = true
        webSettings.domStorageEnabled = true
        webSettings.setSupportMultipleWindows(true)
        // Remote debugging follows the manifest's debuggable flag, read at runtime.
        WebView.setWebContentsDebuggingEnabled(
            (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )

        // If permission is already held, the dialog opens at once. If a rationale is due, only an
        // info dialog is shown and no request is launched, so the user must start the download
        // again. Otherwise the system prompt runs and the stored fields resume it on grant.
        findViewById<WebView>(R.id.popup_web_view).setDownloadListener(DownloadListener { url, userAgent, contentDisposition, mimetype, _ ->
            this.url = url
            this.userAgent = userAgent
            this.contentDisposition = contentDisposition
            this.mimetype = mimetype
            if (ContextCompat.checkSelfPermission(
                    this@ActivityWebViewPopup,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                downloadDialog(url, userAgent, contentDisposition, mimetype)
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this@ActivityWebViewPopup,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) {
                val builder = AlertDialog.Builder(this@ActivityWebViewPopup)
                builder.setMessage("In order to download document please enable write permission!")
                    .setTitle("Info")
                builder.setPositiveButton(
                    "OK"
                ) { dialog, _ -> dialog.cancel() }
                builder.show()
            } else {
                requestPermissionLauncher.launch(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            }
        })
        findViewById<WebView>(R.id.popup_web_view).webChromeClient = object : WebChromeClient(){

            override fun onCreateWindow(
                view: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                resultMsg: Message
            ): Boolean {
                Logger.d("WEB_TAB", "paysafe onCreateWindow")
                // The key is current milliseconds followed by the message's hash code: 500 ms and
                // hash 42 give "50042". The same string travels in the intent extra and is looked
                // up in onCreate.
                val transportKey: String = System.currentTimeMillis().toString() + resultMsg.hashCode().toString()
                helperWebViewTransport[transportKey] = resultMsg
                val intent = Intent(this@ActivityWebViewPopup, ActivityWebViewPopup::class.java)
                intent.putExtra("com.talrolin.qcasino.ia.IGT_WEB_VIEW_TRANSPORT", transportKey)
                // Returning true tells the WebView a window will be supplied; the new activity's
                // onCreate completes this by sending the message.
                startActivity(intent)
                return true
            }

            // Called when the page closes its window; finishing the activity removes the window.
            override fun onCloseWindow(window: WebView?) {
                Logger.d("WEB_TAB", "paysafe onCloseWindow")
                finish()
            }

            // This override and those after it log and then defer to the default behaviour, so
            // they change nothing the page sees.
            override fun onConsoleMessage(message: String?, lineNumber: Int, sourceID: String?) {
                Logger.d("WEB_TAB", "paysafe onConsoleMessage:" + message)
                super.onConsoleMessage(message, lineNumber, sourceID)
            }

            override fun onProgressChanged(view: WebView?, newProgress: Int) {
                Logger.d("WEB_TAB", "paysafe onProgressChanged:" + newProgress)
                super.onProgressChanged(view, newProgress)
            }

            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                Logger.d("WEB_TAB", "paysafe onJsAlert:" + message)
                return super.onJsAlert(view, url, message, result)
            }

            override fun onJsPrompt(
                view: WebView?,
                url: String?,
                message: String?,
                defaultValue: String?,
                result: JsPromptResult?
            ): Boolean {
                Logger.d("WEB_TAB", "paysafe onJsPrompt:" + message)
                return super.onJsPrompt(view, url, message, defaultValue, result)
            }

            override fun onPermissionRequest(request: PermissionRequest?) {
                Logger.d("WEB_TAB", "paysafe onPermissionRequest:" + request)
                super.onPermissionRequest(request)
            }
        }

        findViewById<WebView>(R.id.popup_web_view).webViewClient = object : WebViewClient(){
            override fun shouldOverrideUrlLoading(
                view: WebView,
                url: String
            ): Boolean {
                Logger.d("WEB_TAB", "paysafe shouldOverrideUrlLoading:" + url)
                // URLs containing "barcode/pdf" go to another app through ACTION_VIEW and are not
                // loaded here; returning false lets every other URL load in this WebView.
                if(url.contains("barcode/pdf")) {
                    val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    startActivity(browserIntent)
                    return true
                } else {
                    return false
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                Logger.d("WEB_TAB", "paysafe onPageStarted:" + url)
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                Logger.d("WEB_TAB", "paysafe onPageFinished:" + url)
                super.onPageFinished(view, url)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                Logger.d("WEB_TAB", "paysafe onReceivedError:" + request)
                super.onReceivedError(view, request, error)
            }

            override fun onReceivedHttpAuthRequest(
                view: WebView?,
                handler: HttpAuthHandler?,
                host: String?,
                realm: String?
            ) {
                Logger.d("WEB_TAB", "paysafe onReceivedHttpAuthRequest:" + host)
                super.onReceivedHttpAuthRequest(view, handler, host, realm)
            }

            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                Logger.d("WEB_TAB", "paysafe onReceivedHttpError:" + errorResponse?.reasonPhrase + "  request:" + request?.url)
                super.onReceivedHttpError(view, request, errorResponse)
            }

            // The default handling cancels the load on a certificate error, so such pages do not
            // display.
            override fun onReceivedSslError(
                view: WebView?,
                handler: SslErrorHandler?,
                error: SslError?
            ) {
                Logger.d("WEB_TAB", "paysafe onReceivedSslError:" + error)
                super.onReceivedSslError(view, handler, error)
            }
        }

        // Attach this WebView to the window requested by the opener
        val transportKey = intent.getStringExtra("com.talrolin.qcasino.ia.IGT_WEB_VIEW_TRANSPORT")!!
        // This activity must be started from onCreateWindow; without the extra the !! throws. Each
        // message is taken out of the map once, so a window recreated or restored with the same
        // extra finds none and closes.
        val resultMsg = helperWebViewTransport.remove(transportKey)
        if (resultMsg == null) { finish(); return }
        // The transport object is created by the requesting WebView. Its webView must be set
        // before sendToTarget, because the receiver reads it to attach the new window.
        val transport = resultMsg.obj as WebView.WebViewTransport
        transport.webView = findViewById(R.id.popup_web_view)
        resultMsg.sendToTarget()
    }

    /**
     * Back closes the window rather than walking the WebView's history. The page is blanked and
     * the view destroyed before the activity finishes.
     */
    override fun onBackPressed() {
        findViewById<WebView>(R.id.popup_web_view).loadUrl("about:blank")
        findViewById<WebView>(R.id.popup_web_view)?.destroy()
        super.onBackPressed()
    }

}
