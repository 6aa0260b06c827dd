/*
 * Draws a white stroked rectangle inside the view, but only after setBorderWidth is given a
 * positive width in dp.
 */
package com.zoyi.channel.plugin.android.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.zoyi.channel.plugin.android.util.Utils

/** A frame drawn along the view's edges; a width of 0 draws nothing. */
class BorderView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.WHITE
    }

    var borderWidth = 0f
        private set

    /** The width in dp. */
    fun setBorderWidth(width: Float) {
        borderWidth = width
        // borderWidth keeps the dp value while the paint takes pixels, so only the stroke depends
        // on density.
        paint.strokeWidth = Utils.dpToPx(width)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        if (borderWidth > 0) {
            // A stroke is centred on its path, so the rectangle is inset by half; a 4 px stroke on
            // a 100 by 100 view draws from 2 to 98 and stays fully inside.
            val half = paint.strokeWidth / 2
            canvas.drawRect(half, half, width - half, height - half, paint)
        }
    }
}
