/*
 * Declares what Dart may ask of a native recording-statistics object and leaves the answers to
 * subclasses; setUpMessageHandlers puts each question on its own channel through the shared
 * registrar.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.camera.video.RecordingStats;

/** The native side of Dart's RecordingStats: what Dart may read of a recording's statistics. */
abstract class PigeonApiRecordingStats {
  @NonNull final ProxyApiRegistrar pigeonRegistrar;

  PigeonApiRecordingStats(@NonNull ProxyApiRegistrar pigeonRegistrar) {
    this.pigeonRegistrar = pigeonRegistrar;
  }

  public abstract long recordedDurationNanos(@NonNull RecordingStats pigeon_instance);

  public abstract long numBytesRecorded(@NonNull RecordingStats pigeon_instance);

  void setUpMessageHandlers() {
    // Each handler finds the RecordingStats by the identifier Dart sends and replies with the long
    // result.
    pigeonRegistrar.<RecordingStats>setUpInstanceMethod("RecordingStats.recordedDurationNanos", this::recordedDurationNanos);
    pigeonRegistrar.<RecordingStats>setUpInstanceMethod("RecordingStats.numBytesRecorded", this::numBytesRecorded);
  }
}
