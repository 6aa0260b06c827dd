package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.camera.video.VideoRecordEvent;

/**
 * ProxyApi implementation for {@link VideoRecordEvent.Finalize}. This class may handle instantiating
 * native object instances that are attached to a Dart instance or handle method calls on the
 * associated native class or an instance of that class.
 */
class VideoRecordEventFinalizeProxyApi extends PigeonApiVideoRecordEventFinalize {
  VideoRecordEventFinalizeProxyApi(@NonNull ProxyApiRegistrar pigeonRegistrar) {
    super(pigeonRegistrar);
  }

  /**
   * The int error code widens to long for the Pigeon channel. Check hasError before reading it as
   * a failure.
   */
  @Override
  public long error(@NonNull VideoRecordEvent.Finalize pigeon_instance) {
    return pigeon_instance.getError();
  }

  /**
   * Lets the Dart side tell a clean finalize from a failed one without interpreting the numeric
   * code.
   */
  @Override
  public boolean hasError(@NonNull VideoRecordEvent.Finalize pigeon_instance) {
    return pigeon_instance.hasError();
  }
}
