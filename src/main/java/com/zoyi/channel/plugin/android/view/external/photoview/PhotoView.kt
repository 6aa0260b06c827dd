/*
 * An image view that creates its own PhotoViewAttacher and passes tap listeners to it; passing
 * null turns tap reports off.
 */
package com.zoyi.channel.plugin.android.view.external.photoview

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** An image view that reports taps through its PhotoViewAttacher. */
class PhotoView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {
    private val attacher = PhotoViewAttacher(this)

    fun setOnPhotoTapListener(listener: PhotoViewAttacher.OnPhotoTapListener?) {
        attacher.onPhotoTapListener = listener
    }
}
