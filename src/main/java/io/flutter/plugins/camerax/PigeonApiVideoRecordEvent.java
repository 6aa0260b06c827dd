/*
 * Lets Dart ask a native recording event for its statistics; a subclass supplies the answer, and
 * setUpMessageHandlers binds it to a channel.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.video.RecordingStats;
import androidx.camera.video.VideoRecordEvent;

/** The native side of Dart's VideoRecordEvent. */
abstract class PigeonApiVideoRecordEvent {
  @NonNull final ProxyApiRegistrar pigeonRegistrar;

  PigeonApiVideoRecordEvent(@NonNull ProxyApiRegistrar pigeonRegistrar) {
    this.pigeonRegistrar = pigeonRegistrar;
  }

  @Nullable
  public abstract RecordingStats getRecordingStats(@NonNull VideoRecordEvent pigeon_instance);

  void setUpMessageHandlers() {
    pigeonRegistrar.<VideoRecordEvent>setUpInstanceMethod("VideoRecordEvent.getRecordingStats", this::getRecordingStats);
  }
}
