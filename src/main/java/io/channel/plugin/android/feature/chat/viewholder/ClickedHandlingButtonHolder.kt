/*
 * Shows the text of a handling button that was clicked and, the first time an item is bound,
 * animates the change. The button name slides up into a bubble while a copy of the earlier button
 * row fades out and then clears. The item's animated flag makes the animation run once, so later
 * binds of the same item only set the text and style. Items without a requestId hide all three
 * views and stop there.
 */
package io.channel.plugin.android.feature.chat.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.view.isVisible
import com.zoyi.channel.plugin.android.activity.chat.model.ClickedHandlingButtonItem
import com.zoyi.channel.plugin.android.activity.chat.model.MessageRenderOptions
import com.zoyi.channel.plugin.android.activity.chat.view.viewholder.HandlingButtonView
import com.zoyi.channel.plugin.android.base.adapter.BaseViewHolder
import com.zoyi.channel.plugin.android.databinding.ChPluginItemClickedHandlingButtonBinding
import com.zoyi.channel.plugin.android.util.Utils
import io.channel.plugin.android.util.MessageParserUtils

class ClickedHandlingButtonHolder private constructor(
    private val binding: ChPluginItemClickedHandlingButtonBinding
) : BaseViewHolder(binding.root) {
    companion object {
        /**
         * Duration in milliseconds, shared by the text's fade-in and the selector's fade-out so
         * both finish together.
         */
        private const val ANIMATION_DURATION = 400L

        @JvmStatic
        fun newInstance(parent: ViewGroup): ClickedHandlingButtonHolder = ClickedHandlingButtonHolder(
            ChPluginItemClickedHandlingButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    /**
     * A cubic Bezier curve with control points (0.3, 0) and (0, 1), so motion starts fast and
     * settles slowly; both animators share it.
     */
    private val interpolator = PathInterpolator(0.3f, 0f, 0f, 1f)

    fun bind(item: ClickedHandlingButtonItem, messageRenderOptions: MessageRenderOptions) {
        // The head is shown only when there is a requestId and hasPrevUserMessage() is false.
        binding.chViewHead.isVisible = item.requestId != null && !messageRenderOptions.hasPrevUserMessage()
        binding.chLayoutHandlingButtonSelector.isVisible = item.requestId != null
        binding.chTextClickedHandlingButton.isVisible = item.requestId != null

        // With no requestId the three views are already hidden above, so there is nothing left to
        // fill in.
        if (item.requestId == null) {
            return
        }

        binding.apply {
            chTextClickedHandlingButton.setBubbleStyle(messageRenderOptions)
            chTextClickedHandlingButton.text = MessageParserUtils.parseText(item.buttonName)

            if (!item.animated) {
                // The item is marked before the animation starts, so binding it again, even
                // mid-animation, skips this block instead of restarting it.
                item.markAnimated()

                // The text starts 10dp below its rest position and fully transparent, then
                // animates to offset 0 and alpha 1.
                val delta = Utils.dpToPx(10f)
                chTextClickedHandlingButton.translationY = delta
                chTextClickedHandlingButton.alpha = 0f

                chTextClickedHandlingButton.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(interpolator)
                    .start()

                // hide selector buttons with animation
                binding.chLayoutHandlingButtonSelector.removeAllViews()
                chLayoutHandlingButtonSelector.isVisible = true

                item.buttons?.forEach {
                    chLayoutHandlingButtonSelector.addView(
                        HandlingButtonView(binding.root.context, it.name) {}
                    )
                }

                // The starting offset is 0, or 24dp when hasPrevUserMessage() is true. The
                // fade-out then moves the row a further delta, so 24dp ends at 34dp.
                var translationY = 0f
                if (messageRenderOptions.hasPrevUserMessage()) {
                    translationY = Utils.dpToPx(24f)
                }

                binding.chLayoutHandlingButtonSelector.translationY = translationY
                binding.chLayoutHandlingButtonSelector.alpha = 1f
                binding.chLayoutHandlingButtonSelector.animate()
                    .alpha(0f)
                    .setDuration(ANIMATION_DURATION)
                    .setInterpolator(interpolator)
                    .translationY(translationY + delta)
                    .withEndAction {
                        // Once the fade ends, the children are cleared and the row hidden, so the
                        // faded row takes no layout space.
                        binding.chLayoutHandlingButtonSelector.removeAllViews()
                        binding.chLayoutHandlingButtonSelector.isVisible = false
                    }
                    .start()
            }
        }
    }
}
