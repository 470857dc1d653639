/*
 * Connects a host activity to the barcode scanner screen through a file-level activity reference.
 * setMicroBlinkActivty must be called first. startMicroBlinkScanning then launches
 * CameraXLivePreviewActivity for a result with request code 998. microBlinkCheckOnActivityResult,
 * fed from the activity's result callback, passes the scanned string to WebViewManager.personalID.
 */
package com.talrolin

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import com.framework.Logger
import com.framework.WebViewManager
import com.talrolin.ui.scanner.CameraXLivePreviewActivity

private var mActivity: AppCompatActivity? = null


fun setMicroBlink(context: Context) {
}

fun setMicroBlinkActivty(activity: AppCompatActivity) {
   mActivity = activity
}


// opens the barcode scanner
fun startMicroBlinkScanning() {
    try {
        // If no activity has been set, the !! throws, the catch logs the error, and nothing is
        // started.
        val intent = Intent(mActivity!!, CameraXLivePreviewActivity::class.java)
        mActivity?.startActivityForResult(intent, 998)

    } catch (e : Throwable) {
        Logger.e("ERROR","ERROR", e,true )
    }
}

// called on activity result - passes the scanned barcode to the web view
fun microBlinkCheckOnActivityResult(requestCode: Int,  resultCode:Int, data: Intent?) : Boolean {

    Logger.d("firebase barcode scanner","data:$data")
    if (requestCode == 998) {
        if (resultCode == Activity.RESULT_OK) {
            if (data != null ) {
                // A missing extra is passed on as an empty string, and the call still reports the
                // result as handled.
                val barcodeResult =  data.getStringExtra("com.talrolin.qcasino.ia.BARCODE_RESULT")
                WebViewManager.personalID( barcodeResult ?: "")
                return true
            }
        }
    }
    return false
}
