/*
 * Renders a row of selectable handling buttons for a message and passes taps on to an optional
 * listener. Each bind clears the selector and rebuilds it from the item's button list, and an
 * empty list leaves it cleared and hidden. Each button's tap checks the selector's transient state
 * first and drops the tap while that state is set.
 */
package io.channel.plugin.android.feature.chat.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.zoyi.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.zoyi.channel.plugin.android.activity.chat.model.HandlingButtonItem
import com.zoyi.channel.plugin.android.activity.chat.view.viewholder.HandlingButtonView
import com.zoyi.channel.plugin.android.base.adapter.BaseViewHolder
import com.zoyi.channel.plugin.android.databinding.ChPluginItemMessageHandlingButtonBinding

class HandlingButtonHolder private constructor(
    private val binding: ChPluginItemMessageHandlingButtonBinding,
    private val listener: OnHandlingButtonActionListener?
) : BaseViewHolder(binding.root) {
    companion object {
        @JvmStatic
        fun newInstance(parent: ViewGroup, listener: OnHandlingButtonActionListener?): HandlingButtonHolder {
            return HandlingButtonHolder(
                ChPluginItemMessageHandlingButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false),
                listener
            )
        }
    }

    fun bind(item: HandlingButtonItem) {
        // A recycled holder may still hold an earlier item's buttons, so the empty case clears
        // them as well as hiding the row.
        if (item.buttons.isEmpty()) {
            binding.chLayoutHandlingButtonSelector.removeAllViews()
            binding.chLayoutHandlingButtonSelector.isVisible = false
            return
        }

        // Clearing before adding keeps repeated binds from appending duplicate buttons.
        binding.chLayoutHandlingButtonSelector.removeAllViews()
        binding.chLayoutHandlingButtonSelector.isVisible = true

        for (button in item.buttons) {
            binding.chLayoutHandlingButtonSelector.addView(
                HandlingButtonView(binding.root.context, button.name) {
                    // While the selector reports transient state, taps are ignored and nothing
                    // reaches the listener.
                    if (binding.chLayoutHandlingButtonSelector.hasTransientState()) {
                        // do nothing
                    } else {
                        onButtonClicked(button.id, button.name)
                    }
                }
            )
        }
    }

    private fun onButtonClicked(buttonId: String, buttonName: String) {
        // With a null listener a tap has no effect. Otherwise the button's id and name are passed
        // through unchanged.
        listener?.onHandlingButtonClick(buttonId, buttonName)
    }
}
