/*
 * Installs a gesture detector as the image view's touch listener and turns single taps into
 * callbacks. A tap inside the rectangle where the drawable is shown reports its position as
 * fractions of that rectangle. Any other tap, or a tap with no drawable, goes to
 * onOutsidePhotoTap.
 */
package com.zoyi.channel.plugin.android.view.external.photoview

import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView

/** Tells a tap on the shown image (relative position) from a tap beside it. */
class PhotoViewAttacher(private val imageView: ImageView) {

    var onPhotoTapListener: OnPhotoTapListener? = null

    private val detector = GestureDetector(imageView.context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event lets the detector receive the rest of the gesture and so
        // recognise the tap.
        override fun onDown(e: MotionEvent) = true

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            // With no listener, the tap is left unhandled.
            val listener = onPhotoTapListener ?: return false
            val drawable = imageView.drawable
            val rect = RectF()
            // With no drawable the rectangle stays empty, contains is false, and the tap counts as
            // outside.
            if (drawable != null) {
                rect.set(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
                // The image matrix moves the intrinsic bounds to where they are drawn, and padding
                // is added after; a 200 by 100 drawable drawn at twice its size with no padding
                // maps to 0..400 by 0..200, so a tap at 100, 50 reports 0.25, 0.25.
                imageView.imageMatrix.mapRect(rect)
                rect.offset(imageView.paddingLeft.toFloat(), imageView.paddingTop.toFloat())
            }
            if (rect.contains(e.x, e.y)) {
                listener.onPhotoTap(imageView, (e.x - rect.left) / rect.width(), (e.y - rect.top) / rect.height())
            } else {
                listener.onOutsidePhotoTap()
            }
            return true
        }
    })

    init {
        // This replaces any touch listener already set on the view.
        imageView.setOnTouchListener { _, event -> detector.onTouchEvent(event) }
    }

    interface OnPhotoTapListener {
        fun onPhotoTap(view: android.view.View?, x: Float, y: Float)

        fun onOutsidePhotoTap()
    }
}
