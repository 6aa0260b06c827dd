/*
 * Shows one handling button as centred text inside a pill whose outline matches its text colour,
 * and forwards every click to the callback.
 */
package com.zoyi.channel.plugin.android.activity.chat.view.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.zoyi.channel.plugin.android.util.Utils

/** One handling button: its name in an outlined pill; a click calls onClick. */
@SuppressLint("ViewConstructor")
class HandlingButtonView(context: Context, name: String, onClick: () -> Unit) : AppCompatTextView(context) {
    init {
        text = name
        gravity = Gravity.CENTER
        setTextColor(Color.rgb(80, 80, 220))
        // Ten dp of side padding and half that above and below; at density 2 that is 20 px on the
        // sides and 10 px top and bottom.
        val padding = Utils.dpToPx(10f).toInt()
        setPadding(padding, padding / 2, padding, padding / 2)
        background = GradientDrawable().apply {
            cornerRadius = Utils.dpToPx(16f)
            // The stroke is one dp wide, converted to whole pixels, so at density 1.5 it truncates
            // to 1 px.
            setStroke(Utils.dpToPx(1f).toInt(), Color.rgb(80, 80, 220))
        }
        setOnClickListener { onClick() }
    }
}
