/*
 * Asks for the camera permission if it is missing, then binds a preview and a frame analyser to
 * the back camera for the activity's lifecycle. Each analysed frame first tells the overlay the
 * frame's size as it appears upright, then goes to the barcode processor, which draws on the
 * overlay. The processor is kept in a field so that onDestroy can stop it.
 */
package com.talrolin.ui.scanner

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.framework.Logger
import com.talrolin.qcasino.ia.R

/**
 * Previews the back camera and feeds its frames to BarcodeScannerProcessor, which ends the
 * activity with the licence data once a driver licence barcode is read. Without camera
 * permission the activity ends with no result.
 */
class CameraXLivePreviewActivity : AppCompatActivity() {

    private lateinit var previewView: PreviewView
    private lateinit var graphicOverlay: GraphicOverlay
    /**
     * Null until the camera provider is ready. It is set only in bindCamera and read only by
     * onDestroy, so an activity destroyed before binding stops nothing.
     */
    private var processor: BarcodeScannerProcessor? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_vision_camerax_live_preview)
        previewView = findViewById(R.id.preview_view)
        graphicOverlay = findViewById(R.id.graphic_overlay)

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            bindCamera()
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.CAMERA), CAMERA_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Answers to other request codes are left to the superclass.
        if (requestCode != CAMERA_PERMISSION_REQUEST) return
        // An empty grant array counts as a refusal and ends the activity.
        if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            bindCamera()
        } else {
            finish()
        }
    }

    private fun bindCamera() {
        val providerFuture = ProcessCameraProvider.getInstance(this)
        // The listener runs on the main thread once the provider future completes. Any exception
        // while building or binding, including one from get(), is only logged.
        providerFuture.addListener({
            try {
                val cameraProvider = providerFuture.get()
                val preview = Preview.Builder().build()
                preview.setSurfaceProvider(previewView.surfaceProvider)

                val barcodeProcessor = BarcodeScannerProcessor(this)
                processor = barcodeProcessor
                // KEEP_ONLY_LATEST drops frames that arrive while one is still being analysed, so
                // detection works on the newest frame instead of a growing queue.
                val analysis = ImageAnalysis.Builder()
                    .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                    .build()
                analysis.setAnalyzer(ContextCompat.getMainExecutor(this)) { imageProxy ->
                    val rotation = imageProxy.imageInfo.rotationDegrees
                    // At 90 or 270 degrees the buffer lies sideways to the screen, so width and
                    // height are swapped. For example, a 640x480 buffer rotated by 90 reaches the
                    // overlay as a 480x640 image.
                    if (rotation == 0 || rotation == 180) {
                        graphicOverlay.setImageSourceInfo(imageProxy.width, imageProxy.height)
                    } else {
                        graphicOverlay.setImageSourceInfo(imageProxy.height, imageProxy.width)
                    }
                    barcodeProcessor.processImageProxy(imageProxy, graphicOverlay)
                }

                // Unbinding first means a repeated bind does not meet use cases that are already
                // bound to the camera.
                cameraProvider.unbindAll()
                cameraProvider.bindToLifecycle(this, CameraSelector.DEFAULT_BACK_CAMERA, preview, analysis)
            } catch (e: Exception) {
                Logger.e(TAG, "Camera could not be started", e, false)
            }
        }, ContextCompat.getMainExecutor(this))
    }

    override fun onDestroy() {
        // The processor is null if the camera was never bound.
        processor?.stop()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CameraXLivePreview"
        private const val CAMERA_PERMISSION_REQUEST = 1
    }
}
