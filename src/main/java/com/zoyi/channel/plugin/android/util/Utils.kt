/*
 * Converts dp to pixels with the system display density; at density 2, 16 dp gives 32 px.
 */
package com.zoyi.channel.plugin.android.util

import android.content.res.Resources

object Utils {
    @JvmStatic
    fun dpToPx(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
