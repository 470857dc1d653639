/*
 * Keeps a lock-guarded list of graphics and the size of the upright camera image. Graphics ask the
 * overlay for its scale and offsets when they draw, to convert image coordinates into view
 * coordinates. The camera side sets the image size for each frame and clears and adds graphics,
 * and onDraw draws them all.
 */
package com.talrolin.ui.scanner

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View

/**
 * A view drawn over the camera preview. Graphics give their positions in camera image
 * coordinates; the overlay maps them onto the view, scaled and centred the way the preview
 * fills it.
 */
class GraphicOverlay(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val graphics = ArrayList<Graphic>()
    private var imageWidth = 0
    private var imageHeight = 0

    abstract class Graphic(private val overlay: GraphicOverlay) {
        abstract fun draw(canvas: Canvas)

        fun scale(imagePixels: Float): Float = imagePixels * overlay.scaleFactor()

        fun translateX(x: Float): Float = scale(x) - overlay.offsetX()

        fun translateY(y: Float): Float = scale(y) - overlay.offsetY()
    }

    fun setImageSourceInfo(imageWidth: Int, imageHeight: Int) {
        synchronized(graphics) {
            this.imageWidth = imageWidth
            this.imageHeight = imageHeight
        }
        postInvalidate()
    }

    fun add(graphic: Graphic) {
        synchronized(graphics) { graphics.add(graphic) }
    }

    fun clear() {
        synchronized(graphics) { graphics.clear() }
        postInvalidate()
    }

    /**
     * Takes the larger ratio so the image fills the view and overflows on one side. For example, a
     * 480x640 image in a 1080x1920 view gives max(2.25, 3.0) = 3.0. Before the first frame the
     * size is 0, which yields 1.
     */
    private fun scaleFactor(): Float =
        if (imageWidth == 0 || imageHeight == 0) 1f
        else maxOf(width.toFloat() / imageWidth, height.toFloat() / imageHeight)

    /**
     * Half of the overflow is cut off on each side. Here 480*3.0 - 1080 = 360, so x is shifted
     * left by 180.
     */
    private fun offsetX(): Float = (imageWidth * scaleFactor() - width) / 2

    private fun offsetY(): Float = (imageHeight * scaleFactor() - height) / 2

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        synchronized(graphics) {
            for (graphic in graphics) graphic.draw(canvas)
        }
    }
}
