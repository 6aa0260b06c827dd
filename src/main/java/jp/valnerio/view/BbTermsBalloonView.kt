/*
 * Shows a line of white text on a coloured box over the terms page. textView is public for the
 * caller's text, and hide removes the box.
 */
package jp.valnerio.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

/**
 * The balloon over the terms that asks the reader to scroll; hidden once the page is scrolled.
 */
class BbTermsBalloonView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    val textView = TextView(context).apply {
        setTextColor(Color.WHITE)
        setPadding(24, 16, 24, 16)
    }

    /**
     * Setting the colour repaints the background at once; init applies the dark grey default.
     */
    var bgColor: Int = Color.DKGRAY
        set(value) {
            field = value
            setBackgroundColor(value)
        }

    init {
        addView(textView)
        setBackgroundColor(bgColor)
    }

    /**
     * GONE also frees the balloon's space in the layout.
     */
    fun hide() {
        visibility = View.GONE
    }
}
