/*
 * Robolectric tests that each run one piece of the app once and print what comes back, with no
 * assertions. startTheApp starts a local beacon server, launches the launcher activity, and sends
 * three calls over the beacon host API's channels, using that API's codec both ways. The other
 * tests ask the CameraX plugin for a finalize event's error, inflate a screen binding, bind and
 * click handling buttons, open the photo album on a stored message, and round-trip a playtime
 * status. No test shares state with another.
 */
package androidx.camera.video

import android.content.Intent
import android.net.Uri
import com.zoyi.channel.plugin.android.model.rest.File as ChatFile
import com.zoyi.channel.plugin.android.model.rest.Message
import io.channel.plugin.android.activity.photo_album.PhotoAlbumActivity
import io.channel.plugin.android.activity.photo_album.storage.PhotoAlbumStorage
import io.channel.plugin.android.model.entity.ProfileEntity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zoyi.channel.plugin.android.activity.chat.listener.viewholder.OnHandlingButtonActionListener
import com.zoyi.channel.plugin.android.activity.chat.model.HandlingButtonItem
import io.channel.plugin.android.feature.chat.viewholder.HandlingButtonHolder
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import io.flutter.plugins.camerax.CameraAndroidCameraxPlugin
import java.io.File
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
 * not part of the test run. It stands in CameraX's package, whose event factories are
 * package-private: recording events come from the camera.
 */
@RunWith(RobolectricTestRunner::class)
class Examples {
    /** The app's start: the launcher activity with its engine, and the Dart side calling the beacon plugin. */
    @Test
    fun startTheApp() {
        val server = BeaconServer(Define.ATBMS_SERVER, emptyList()).start()
        // setup() takes the activity through creation to the resumed state; its engine is then
        // read from it.
        val engine = Robolectric.buildActivity(MainActivity::class.java).setup().get().flutterEngine
        // Each pair is a method name and its one argument; listOfNotNull turns startMonitoring's
        // null into an empty argument list, while the other two send a one-element list.
        for ((method, args) in listOf("initialize" to InitializeMessage("demo-key", "none"), "registerFcmToken" to FcmTokenMessage("demo-token"), "startMonitoring" to null)) {
            // The channel name ends in the method, for example ValneRioHostApi.initialize, and
            // each reply is decoded by the same codec before printing.
            engine.dartExecutor.send("dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.$method", ValneRioHostApi.codec.encodeMessage(listOfNotNull(args))) {
                println("$method -> ${ValneRioHostApi.codec.decodeMessage(it)}")
            }
        }
        // send answers through callbacks instead of returning, so the test waits half a second for
        // replies before reading the server's tokens.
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
    fun cameraRecording() {
        // The engine gets the app's generated plugin registrations, which is how the CameraX
        // plugin is found on the next line.
        val engine = FlutterEngine(RuntimeEnvironment.getApplication()).also { GeneratedPluginRegistrant.registerWith(it) }
        val registrar = (engine.plugins.get(CameraAndroidCameraxPlugin::class.java) as CameraAndroidCameraxPlugin).proxyApiRegistrar
        val codec = StandardMessageCodec.INSTANCE
        // 2_000_000_000 is the recorded duration in nanoseconds, two seconds, and 4096 the bytes
        // recorded; the error is ERROR_NO_VALID_DATA with no cause.
        val event = VideoRecordEvent.finalizeWithError(FileOutputOptions.Builder(File("clip.mp4")).build(),
            RecordingStats.of(2_000_000_000, 4096, AudioStats.of(AudioStats.AUDIO_STATE_ACTIVE, null, 0.0, 0)), OutputResults.of(Uri.EMPTY),
            VideoRecordEvent.Finalize.ERROR_NO_VALID_DATA, null)
        // Registering the event returns the identifier that channel messages use to name it, and
        // the error channel's single argument is that identifier.
        val identifier = registrar.instanceManager.addHostCreatedInstance(event)
        engine.dartExecutor.send("dev.flutter.pigeon.camera_android_camerax.VideoRecordEventFinalize.error", codec.encodeMessage(listOf(identifier))) {
            println("finalize error of a recording with no data: ${codec.decodeMessage(it)}")
        }
    }

    @Test
    fun handlingButtons() {
        val holder = HandlingButtonHolder.newInstance(FrameLayout(RuntimeEnvironment.getApplication()), object : OnHandlingButtonActionListener {
            override fun onHandlingButtonClick(buttonId: String, buttonName: String) = println("handling button clicked: $buttonId $buttonName")
        })
        // Two buttons are bound; the click that follows goes to the first child of the item view's
        // first child group, and the listener prints that button's id and name.
        holder.bind(HandlingButtonItem(listOf(HandlingButtonItem.Button("yes", "Yes"), HandlingButtonItem.Button("no", "No"))))
        (holder.itemView as ViewGroup).getChildAt(0).let { it as ViewGroup }.getChildAt(0).performClick()
    }

    @Test
    fun photoAlbum() {
        // All three files have type image, so isImage is true for each.
        val files = (1..3).map { ChatFile("f$it", "photo$it.png", "https://files.example.com/photo$it.png", "image") }
        val album = PhotoAlbumStorage.putMessages(listOf(Message("m1", "chat-1", ProfileEntity("Ann", null), files, null, 0)))
        // The storage key from putMessages goes in as storageId, and attachementId names the
        // second of the three files.
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoAlbumActivity::class.java).putExtra("storageId", album).putExtra("attachementId", "f2")
        val activity = Robolectric.buildActivity(PhotoAlbumActivity::class.java, intent).setup().visible().get()
        // currentItem counts from 0, so index 1 prints as image 2 of 3.
        println("photo album opened at image ${activity.binding.chViewPagerPhotoAlbum.currentItem + 1} of ${files.size}, by ${activity.binding.chTextPhotoAlbumName.text}")
    }

    @Test
    fun playtimeStatus() {
        val sent = PlaytimeStatus(true, PlaytimeStatusDetails(false, true, listOf("started"), 1L)).toList()
        println("playtime status on the wire: $sent, read back: ${PlaytimeStatus.fromList(sent)}")
    }
}
