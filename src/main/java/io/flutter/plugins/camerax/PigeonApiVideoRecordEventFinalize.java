/*
 * Lets Dart ask a finished recording whether it failed and with which error code; subclasses
 * answer, and setUpMessageHandlers puts each question on its own channel.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.camera.video.VideoRecordEvent;

/** The native side of Dart's VideoRecordEventFinalize: how a recording ended. */
abstract class PigeonApiVideoRecordEventFinalize {
  @NonNull final ProxyApiRegistrar pigeonRegistrar;

  PigeonApiVideoRecordEventFinalize(@NonNull ProxyApiRegistrar pigeonRegistrar) {
    this.pigeonRegistrar = pigeonRegistrar;
  }

  /**
   * The long travels as a plain number; the codec turns only RecordingStats results into
   * identifiers.
   */
  public abstract long error(@NonNull VideoRecordEvent.Finalize pigeon_instance);

  public abstract boolean hasError(@NonNull VideoRecordEvent.Finalize pigeon_instance);

  void setUpMessageHandlers() {
    pigeonRegistrar.<VideoRecordEvent.Finalize>setUpInstanceMethod("VideoRecordEventFinalize.error", this::error);
    pigeonRegistrar.<VideoRecordEvent.Finalize>setUpInstanceMethod("VideoRecordEventFinalize.hasError", this::hasError);
  }
}
