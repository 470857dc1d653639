/*
 * One graphic per detected barcode. draw converts the box from image coordinates through the
 * inherited translateX and translateY, then paints its outline with the raw value under it.
 */
package com.talrolin.ui.scanner

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.mlkit.vision.barcode.Barcode

/**
 * Draws a detected barcode's box and raw value on the overlay.
 */
class BarcodeGraphic(overlay: GraphicOverlay, private val barcode: Barcode) : GraphicOverlay.Graphic(overlay) {

    private val boxPaint = Paint().apply {
        color = Color.GREEN
        style = Paint.Style.STROKE
        strokeWidth = 4f
    }

    private val textPaint = Paint().apply {
        color = Color.GREEN
        textSize = 36f
    }

    override fun draw(canvas: Canvas) {
        // A barcode without a bounding box draws nothing.
        val box = barcode.boundingBox ?: return
        val left = translateX(box.left.toFloat())
        val right = translateX(box.right.toFloat())
        val top = translateY(box.top.toFloat())
        val bottom = translateY(box.bottom.toFloat())
        canvas.drawRect(left, top, right, bottom, boxPaint)
        // The baseline sits one text height (36 px) below the box, so the value appears under the
        // box rather than over it; a null value draws nothing.
        canvas.drawText(barcode.rawValue ?: "", left, bottom + textPaint.textSize, textPaint)
    }
}
