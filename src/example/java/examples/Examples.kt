package examples

import android.view.LayoutInflater
import io.privonor.flutter.sdk.PlaytimeStatus
import io.privonor.flutter.sdk.PlaytimeStatusDetails
import io.qonversion.nocodes.databinding.NcFragmentScreenBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * One short use of each part that the app's start does not reach. Run on demand (see README);
 * not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Examples {
    @Test
    fun noCodesScreen() {
        val binding = NcFragmentScreenBinding.inflate(LayoutInflater.from(RuntimeEnvironment.getApplication()))
        println("no-code screen: web view ${binding.webView}, progress bar ${binding.progressBarLayout.progressBar}")
    }

    @Test
    fun playtimeStatus() {
        val sent = PlaytimeStatus(true, PlaytimeStatusDetails(false, true, listOf("started"), 1L)).toList()
        println("playtime status on the wire: $sent, read back: ${PlaytimeStatus.fromList(sent)}")
    }
}
