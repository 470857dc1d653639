/*
 * Handles runtime permissions and WebView cookie cleanup. requestPermission either passes the
 * callback straight to the executor, or first shows a rationale dialog when any of the callback's
 * permissions needs one. isPermissionGranted checks a permission result against a required list.
 * clearCookies deletes WebView databases and removes all cookies.
 */
package com.framework.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.framework.PermissionRequest
import com.framework.PermissionRequestExecutor

object PermissionUtils {

    /**
     * When the dialog is shown, the request is submitted only if the user taps OK. Dismissing the
     * dialog any other way submits nothing.
     */
    fun requestPermission(activity: AppCompatActivity, executor: PermissionRequestExecutor,
                          callback: PermissionRequest) {

        if (this.shouldShowRequestPermissionRationale(activity, callback.permissions())) {
            // Show an explanation to the user *asynchronously* -- don't block
            // this thread waiting for the user's response! After the user
            // sees the explanation, try again to request the permission.

            val builder = AlertDialog.Builder(activity)
            builder.setPositiveButton(android.R.string.ok, { _, _ ->
                executor.submitPermissionRequest(callback)
            })
            builder.setTitle(callback.permissionRationaleDialogTitle())
            builder.setMessage(callback.permissionRationaleDialogDescription())
            builder.create().show()
        } else {
            // No explanation needed, we can request the permission.
            executor.submitPermissionRequest(callback)
        }
    }

    /**
     * Returns true as soon as one permission needs a rationale; an empty array gives false.
     */
    private fun shouldShowRequestPermissionRationale(activity: AppCompatActivity, permissions: Array<String>): Boolean {
        for (i in permissions.indices) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]))
                return true
        }
        return false
    }

    /**
     * grantPermissions and grantResults are parallel arrays, as in a permission result callback.
     * For example, required [CAMERA, RECORD_AUDIO] with CAMERA granted and RECORD_AUDIO denied
     * counts 1, which is not 2, so the result is false. An empty required list gives true, and a
     * permission listed twice as granted counts twice.
     */
    fun isPermissionGranted(grantPermissions: Array<String>, grantResults: IntArray,
                            permissions: Array<out String>): Boolean {
        var grantedPermissions = 0
        for (permission in permissions) {
            for (i in grantPermissions.indices) {
                if (permission == grantPermissions[i] && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    grantedPermissions++
                }
            }
        }
        return if (grantedPermissions == permissions.size) {
            true
        } else {
            false
        }
    }

    fun clearCookies(context: Context){
       //Clear old cookie and cache
        context.deleteDatabase("webview.db")
        context.deleteDatabase("webviewCache.db")

        // On API 22 and up, CookieManager removes cookies directly and flush writes the removal to
        // storage. Older versions wrap the removal in CookieSyncManager start, stop and sync
        // calls.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
        } else {
            val cookieSyncMngr = CookieSyncManager.createInstance(context)
            cookieSyncMngr.startSync()
            val cookieManager = CookieManager.getInstance()
            cookieManager.removeAllCookie()
            cookieManager.removeSessionCookie()
            cookieSyncMngr.stopSync()
            cookieSyncMngr.sync()
        }
    }
}
