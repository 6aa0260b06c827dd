/*
 * Reads a colour through the context's theme, so theme-dependent colour resources resolve, and
 * gives the text shown for an unknown person.
 */
package com.zoyi.channel.plugin.android.util

import android.content.Context
import androidx.annotation.ColorRes
import com.zoyi.channel.plugin.android.R

object ResUtils {
    /** The colour as the context's theme resolves it. */
    @JvmStatic
    fun getThemedColor(context: Context, @ColorRes colorRes: Int): Int = context.resources.getColor(colorRes, context.theme)

    /** The name shown for a person the chat doesn't know. */
    @JvmStatic
    fun getUnknown(context: Context): String = context.getString(R.string.ch_unknown)
}
