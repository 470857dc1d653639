package com.talrolin.ui.scanner

import android.app.Activity
import androidx.camera.core.ExperimentalGetImage
import androidx.camera.core.ImageProxy
import com.google.android.gms.tasks.Task
import com.google.mlkit.vision.common.InputImage

/**
 * Runs a detector on camera frames, one at a time: the frame is closed when its detection ends,
 * which lets the camera deliver the next one. Results are handed to onSuccess on the main thread
 * with the overlay cleared for them.
 */
abstract class VisionProcessorBase<T>(protected val activity: Activity) {

    private var isShutdown = false

    protected abstract fun detectInImage(image: InputImage): Task<T>

    protected abstract fun onSuccess(results: T, graphicOverlay: GraphicOverlay)

    protected abstract fun onFailure(e: Exception)

    @ExperimentalGetImage
    fun processImageProxy(imageProxy: ImageProxy, graphicOverlay: GraphicOverlay) {
        val mediaImage = imageProxy.image
        if (isShutdown || mediaImage == null) {
            imageProxy.close()
            return
        }
        detectInImage(InputImage.fromMediaImage(mediaImage, imageProxy.imageInfo.rotationDegrees))
            .addOnSuccessListener(activity) { results ->
                graphicOverlay.clear()
                if (!isShutdown) onSuccess(results, graphicOverlay)
                graphicOverlay.postInvalidate()
            }
            .addOnFailureListener(activity) { e -> onFailure(e) }
            .addOnCompleteListener { imageProxy.close() }
    }

    open fun stop() {
        isShutdown = true
    }
}
