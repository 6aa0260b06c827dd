package examples

import android.view.LayoutInflater
import beaconserver.BeaconServer
import jp.co.aldelio.beacon_bank_flutter.FcmTokenMessage
import jp.co.aldelio.beacon_bank_flutter.InitializeMessage
import jp.co.aldelio.beacon_bank_flutter.ValneRioHostApi
import jp.co.aldelio.mobile.MainActivity
import jp.valnerio.Define
import io.privonor.flutter.sdk.PlaytimeStatus
import io.privonor.flutter.sdk.PlaytimeStatusDetails
import io.qonversion.nocodes.databinding.NcFragmentScreenBinding
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * One short use of each part that the app's start does not reach. Run on demand (see README);
 * not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class Examples {
    /** The app's start: the launcher activity with its engine, and the Dart side calling the beacon plugin. */
    @Test
    fun startTheApp() {
        val server = BeaconServer(Define.ATBMS_SERVER, emptyList()).start()
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        for ((method, args) in listOf("initialize" to InitializeMessage("demo-key", "none"), "registerFcmToken" to FcmTokenMessage("demo-token"), "startMonitoring" to null)) {
            engine.dartExecutor.send("dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.$method", ValneRioHostApi.codec.encodeMessage(listOfNotNull(args))) {
                println("$method -> ${ValneRioHostApi.codec.decodeMessage(it)}")
            }
        }
        Thread.sleep(500)
        println("beacon server keeps the tokens ${server.tokens}")
        server.stop()
    }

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
