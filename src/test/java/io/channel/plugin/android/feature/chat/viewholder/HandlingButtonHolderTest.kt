/*
 * Checks the two chat view holders for handling buttons. HandlingButtonHolder turns a list of
 * buttons into one TextView per button inside the selector layout and reports a click to its
 * listener as the button's id and name. ClickedHandlingButtonHolder shows the chosen answer as a
 * bubble, fades it in once and then clears the selector. Each test builds its holders against a
 * bare FrameLayout parent and reads the results back from the views by their ids.
 */
package io.channel.plugin.android.feature.chat.viewholder

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.zoyi.channel.plugin.android.R
import com.zoyi.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.zoyi.channel.plugin.android.activity.chat.model.ClickedHandlingButtonItem
import com.zoyi.channel.plugin.android.activity.chat.model.HandlingButtonItem
import com.zoyi.channel.plugin.android.activity.chat.model.MessageRenderOptions
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HandlingButtonHolderTest {
    private val parent = FrameLayout(RuntimeEnvironment.getApplication())
    private val clicks = mutableListOf<Pair<String, String>>()
    private val listener = object : OnHandlingButtonActionListener {
        override fun onHandlingButtonClick(buttonId: String, buttonName: String) {
            clicks.add(buttonId to buttonName)
        }
    }
    private val yes = HandlingButtonItem.Button("b1", "Yes")
    private val no = HandlingButtonItem.Button("b2", "No")

    /**
     * Reads each child's text, casting every child of the selector to TextView, as the bound
     * button rows are.
     */
    private fun ViewGroup.texts() = (0 until childCount).map { (getChildAt(it) as TextView).text.toString() }

    @Test
    fun buttonsAreShownAndAClickIsReported() {
        val holder = HandlingButtonHolder.newInstance(parent, listener)
        holder.bind(HandlingButtonItem(listOf(yes, no)))
        val selector = holder.itemView.findViewById<ViewGroup>(R.id.chLayoutHandlingButtonSelector)
        assertEquals(listOf("Yes", "No"), selector.texts())
        selector.getChildAt(1).performClick()
        // While the selector has transient state, the click on the first button is not reported,
        // so only the earlier click on b2 reaches the list.
        selector.setHasTransientState(true)
        selector.getChildAt(0).performClick()
        selector.setHasTransientState(false)
        assertEquals(listOf("b2" to "No"), clicks)

        // Rebinding replaces the buttons rather than adding to them, so two buttons become one.
        holder.bind(HandlingButtonItem(listOf(no)))
        assertEquals(listOf("No"), selector.texts())
        holder.bind(HandlingButtonItem(emptyList()))
        assertEquals(listOf(View.GONE, 0), listOf(selector.visibility, selector.childCount))

        // A holder made with a null listener still accepts a click and records nothing, so the
        // count stays at the one earlier click.
        HandlingButtonHolder.newInstance(parent, null).apply { bind(HandlingButtonItem(listOf(yes))) }
            .itemView.findViewById<ViewGroup>(R.id.chLayoutHandlingButtonSelector).getChildAt(0).performClick()
        assertEquals(1, clicks.size)
    }

    @Test
    fun theChosenButtonShowsAsABubbleAndAnimatesOnce() {
        val holder = ClickedHandlingButtonHolder.newInstance(parent)
        val head = holder.itemView.findViewById<View>(R.id.chViewHead)
        val bubble = holder.itemView.findViewById<TextView>(R.id.chTextClickedHandlingButton)
        val selector = holder.itemView.findViewById<ViewGroup>(R.id.chLayoutHandlingButtonSelector)

        // A null first argument hides the head, the bubble and the selector alike, even with
        // buttons present.
        holder.bind(ClickedHandlingButtonItem(null, "Yes", listOf(yes, no)), MessageRenderOptions(false))
        assertEquals(listOf(View.GONE, View.GONE, View.GONE), listOf(head.visibility, bubble.visibility, selector.visibility))

        val item = ClickedHandlingButtonItem("request-1", "<b>Yes</b>", listOf(yes, no))
        holder.bind(item, MessageRenderOptions(true))
        // The bubble shows "Yes" for the markup "<b>Yes</b>", so the text is rendered rather than
        // shown with its tags.
        assertEquals(listOf(View.GONE, View.VISIBLE, "Yes"), listOf(head.visibility, bubble.visibility, bubble.text.toString()))
        assertEquals(listOf("Yes", "No"), selector.texts())
        // The bubble starts fully transparent. After 500 ms of main looper time it is at alpha 1,
        // and by then the selector is hidden and emptied.
        assertEquals(0f, bubble.alpha)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertEquals(listOf(1f, View.GONE, 0), listOf(bubble.alpha, selector.visibility, selector.childCount))

        // Binding the same item again with false shows the head and leaves the bubble opaque and
        // the selector empty, with no new fade.
        holder.bind(item, MessageRenderOptions(false))
        assertEquals(listOf(View.VISIBLE, 1f, 0), listOf(head.visibility, bubble.alpha, selector.childCount))
    }
}
