/*
 * Drives the CameraX proxy APIs the way Dart does. A host object is registered with the plugin's
 * instance manager, and its identifier is sent as the only argument on a pigeon channel. The reply
 * is then decoded as the Dart side would decode it. The registrar that encodes the requests is
 * taken from the plugin instance the engine registered, so requests and replies share its codec
 * and instance manager.
 */
package io.flutter.plugins.camerax

import androidx.camera.video.CameraEvents
import androidx.camera.video.VideoRecordEvent
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugins.GeneratedPluginRegistrant
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer

/** Dart reading recordings through the proxy APIs, as the app's engine sets them up. */
@RunWith(RobolectricTestRunner::class)
class RecordingProxyTest {
    private val engine = FlutterEngine(RuntimeEnvironment.getApplication()).also { GeneratedPluginRegistrant.registerWith(it) }
    private val registrar = (engine.plugins.get(CameraAndroidCameraxPlugin::class.java) as CameraAndroidCameraxPlugin).proxyApiRegistrar

    /** Dart's side: an instance arrives as its identifier. */
    private val dartCodec = object : StandardMessageCodec() {
        // Values tagged with type 128 are read as the value that follows, so an instance in a
        // reply decodes to its plain identifier.
        override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? =
            if (type == 128.toByte()) readValue(buffer) else super.readValueOfType(type, buffer)
    }

    /**
     * The reply callback runs before send returns here, so answer is already set when it is cast.
     * A call that got no reply would fail that cast on null.
     */
    private fun call(method: String, instance: Any): List<*> {
        var answer: Any? = null
        val identifier = registrar.instanceManager.addHostCreatedInstance(instance)
        engine.dartExecutor.send("dev.flutter.pigeon.camera_android_camerax.$method", registrar.codec.encodeMessage(listOf(identifier))) {
            answer = dartCodec.decodeMessage(it)
        }
        return answer as List<*>
    }

    @Test
    fun dartReadsStatsEventsAndFinalizeErrors() {
        val stats = CameraEvents.stats(1_500_000_000, 2048)
        assertEquals(listOf(1_500_000_000L), call("RecordingStats.recordedDurationNanos", stats))
        assertEquals(listOf(2048L), call("RecordingStats.numBytesRecorded", stats))

        val failed = CameraEvents.finalized(stats, VideoRecordEvent.Finalize.ERROR_INSUFFICIENT_STORAGE)
        assertEquals(listOf(VideoRecordEvent.Finalize.ERROR_INSUFFICIENT_STORAGE.toLong()), call("VideoRecordEventFinalize.error", failed))
        assertEquals(listOf(true), call("VideoRecordEventFinalize.hasError", failed))
        val clean = CameraEvents.finalized(stats, VideoRecordEvent.Finalize.ERROR_NONE)
        assertEquals(listOf(false), call("VideoRecordEventFinalize.hasError", clean))

        // Registering stats a second time returns the identifier it already holds, which is what
        // getRecordingStats hands back for an event built from it.
        assertEquals(listOf(registrar.instanceManager.addHostCreatedInstance(stats)), call("VideoRecordEvent.getRecordingStats", clean))
    }

    @Test
    fun anUnknownIdentifierIsAnErrorReply() {
        var answer: Any? = null
        engine.dartExecutor.send("dev.flutter.pigeon.camera_android_camerax.RecordingStats.numBytesRecorded", registrar.codec.encodeMessage(listOf(7L))) {
            answer = dartCodec.decodeMessage(it)
        }
        // An identifier the manager never issued yields an error reply of code, message and null
        // details in place of a value list.
        assertEquals(listOf("IllegalStateException", "java.lang.IllegalStateException: No instance with identifier 7", null), answer)
    }
}
