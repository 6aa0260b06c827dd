/*
 * Checks the generated view bindings for the no-code screen. Inflating with a parent attaches the
 * root, and every bound field points at the view with its id. The progress bar layout is itself a
 * nested binding.
 */
package io.qonversion.nocodes

import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout
import org.robolectric.RuntimeEnvironment
import io.qonversion.nocodes.databinding.NcFragmentScreenBinding
import io.qonversion.nocodes.databinding.NcProgressBarBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NoCodesBindingTest {
    private val inflater = LayoutInflater.from(RuntimeEnvironment.getApplication())

    @Test
    fun inflatesTheScreenAndItsProgressBar() {
        val parent = FrameLayout(inflater.context)
        val binding = NcFragmentScreenBinding.inflate(inflater, parent, true)

        assertSame(binding.root, parent.getChildAt(0))
        // The root view is also bound as screen, so both fields hold one object.
        assertSame(binding.root, binding.screen)
        assertEquals(R.id.webView, binding.webView.id)
        assertEquals(R.id.loadingViewContainer, binding.loadingViewContainer.id)
        assertEquals(R.id.progressBarLayout, binding.progressBarLayout.root.id)
        assertEquals(R.id.progressBar, binding.progressBarLayout.progressBar.id)
        assertEquals(1, NcProgressBarBinding.inflate(inflater).root.childCount)
    }

    @Test
    fun aMissingViewIsNamed() {
        val screen = NcFragmentScreenBinding.inflate(inflater).root
        screen.removeView(screen.findViewById(R.id.progressBarLayout))
        // bind looks up each required id and throws NullPointerException with a message naming the
        // absent view's id, here the removed progress bar layout.
        val error = assertThrows(NullPointerException::class.java) { NcFragmentScreenBinding.bind(screen) }
        assertEquals("Missing required view with ID: jp.co.aldelio.mobile:id/progressBarLayout", error.message)

        // A bare LinearLayout has no progressBar child, so the progress bar binding throws the
        // same way.
        val emptyBar = assertThrows(NullPointerException::class.java) { NcProgressBarBinding.bind(LinearLayout(inflater.context)) }
        assertEquals("Missing required view with ID: jp.co.aldelio.mobile:id/progressBar", emptyBar.message)
    }
}
