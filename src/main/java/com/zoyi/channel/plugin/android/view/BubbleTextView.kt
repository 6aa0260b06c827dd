/*
 * Styles the view as the user's bubble: white text on a filled rounded background, with 16 dp
 * corners except a 4 dp top-right corner when the item above is also the user's.
 */
package com.zoyi.channel.plugin.android.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.zoyi.channel.plugin.android.activity.chat.model.MessageRenderOptions
import com.zoyi.channel.plugin.android.util.Utils

/** The user's message bubble; under another message of the user its top-right corner is tight. */
class BubbleTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {
    fun setBubbleStyle(options: MessageRenderOptions) {
        val round = Utils.dpToPx(16f)
        val top = if (options.hasPrevUserMessage()) Utils.dpToPx(4f) else round
        setTextColor(Color.WHITE)
        background = GradientDrawable().apply {
            setColor(Color.rgb(80, 80, 220))
            // cornerRadii holds x,y pairs clockwise from top-left, so the second pair, indexes 2
            // and 3, is the top-right corner.
            cornerRadii = floatArrayOf(round, round, top, top, round, round, round, round)
        }
    }
}
