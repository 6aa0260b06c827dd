package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.video.RecordingStats;
import androidx.camera.video.VideoRecordEvent;

/**
 * ProxyApi implementation for {@link VideoRecordEvent}. This class may handle instantiating native
 * object instances that are attached to a Dart instance or handle method calls on the associated
 * native class or an instance of that class.
 */
class VideoRecordEventProxyApi extends PigeonApiVideoRecordEvent {
  VideoRecordEventProxyApi(@NonNull ProxyApiRegistrar pigeonRegistrar) {
    super(pigeonRegistrar);
  }

  /**
   * Marked nullable so a null from the event is returned to the Dart side as-is rather than
   * rejected.
   */
  @Nullable
  @Override
  public RecordingStats getRecordingStats(@NonNull VideoRecordEvent pigeon_instance) {
    return pigeon_instance.getRecordingStats();
  }
}
