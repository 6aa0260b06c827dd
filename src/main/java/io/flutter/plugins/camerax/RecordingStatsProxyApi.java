package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.camera.video.RecordingStats;

/**
 * ProxyApi implementation for {@link RecordingStats}. This class may handle instantiating native
 * object instances that are attached to a Dart instance or handle method calls on the associated
 * native class or an instance of that class.
 */
class RecordingStatsProxyApi extends PigeonApiRecordingStats {
  RecordingStatsProxyApi(@NonNull ProxyApiRegistrar pigeonRegistrar) {
    super(pigeonRegistrar);
  }

  /**
   * The CameraX value is returned unchanged, so the Dart side receives nanoseconds rather than a
   * converted unit.
   */
  @Override
  public long recordedDurationNanos(@NonNull RecordingStats pigeon_instance) {
    return pigeon_instance.getRecordedDurationNanos();
  }

  /**
   * The byte count is also passed through unchanged as a long.
   */
  @Override
  public long numBytesRecorded(@NonNull RecordingStats pigeon_instance) {
    return pigeon_instance.getNumBytesRecorded();
  }
}
