/*
 * Gives tests recording statistics with an active audio state, and finalize events with or without
 * an error, all for one fixed output file.
 */
package androidx.camera.video

import android.net.Uri
import java.io.File

/** Recording statistics and events as the camera makes them; their factories are package-private. */
object CameraEvents {
    /**
     * The file is never written; the events only carry it as their output options.
     */
    private val output = FileOutputOptions.Builder(File("clip.mp4")).build()

    fun stats(nanos: Long, bytes: Long): RecordingStats = RecordingStats.of(nanos, bytes, AudioStats.of(AudioStats.AUDIO_STATE_ACTIVE, null, 0.0, 0))

    /**
     * ERROR_NONE gives a plain finalize, and any other code gives a finalize with that error and a
     * RuntimeException as its cause.
     */
    fun finalized(stats: RecordingStats, error: Int): VideoRecordEvent.Finalize =
        if (error == VideoRecordEvent.Finalize.ERROR_NONE) VideoRecordEvent.finalize(output, stats, OutputResults.of(Uri.EMPTY))
        else VideoRecordEvent.finalizeWithError(output, stats, OutputResults.of(Uri.EMPTY), error, RuntimeException("stopped"))
}
