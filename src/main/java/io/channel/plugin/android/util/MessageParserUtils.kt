/*
 * Turns message text into styled text: null gives empty text, and newlines become br because HTML
 * ignores them.
 */
package io.channel.plugin.android.util

import androidx.core.text.HtmlCompat

object MessageParserUtils {
    /** Message markup (b, i, a and line breaks) to styled text. */
    @JvmStatic
    fun parseText(text: String?): CharSequence =
        HtmlCompat.fromHtml(text.orEmpty().replace("\n", "<br>"), HtmlCompat.FROM_HTML_MODE_LEGACY)
}
