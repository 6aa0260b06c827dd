/*
 * Keeps a view clear of the status and navigation bars by adding their insets to its padding each
 * time insets arrive.
 */
package io.channel.plugin.android.extension

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Pads the view by the system bars' insets at its top and/or its bottom, over its own padding. */
fun View.applyWindowSystemBarPadding(top: Boolean, bottom: Boolean) {
    // Captured once, so a later insets pass adds the bars to the original padding instead of
    // stacking on its own earlier result.
    val initialTop = paddingTop
    val initialBottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(view.paddingLeft, initialTop + if (top) bars.top else 0, view.paddingRight, initialBottom + if (bottom) bars.bottom else 0)
        insets
    }
}
