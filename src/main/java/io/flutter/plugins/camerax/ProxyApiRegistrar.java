/*
 * Runs the native half of the camera proxy APIs. setUp has each API class register its handlers
 * through setUpInstanceMethod, which opens one channel per method and records it so that tearDown
 * can clear them all. Dart refers to native objects by number. The instance manager turns an
 * incoming number back into its object, and the codec turns an outgoing RecordingStats into its
 * number so Dart can call on it later.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.video.RecordingStats;
import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * Holds what the proxy APIs share: the messenger, the instance manager that maps the native
 * instances Dart holds to their identifiers, and the codec that sends such an instance as its
 * identifier. Native instances, such as the camera's recording events, enter through the instance
 * manager.
 */
public class ProxyApiRegistrar {
  /**
   * Type byte that marks the next value as an instance identifier; it must not clash with a type
   * byte the standard codec uses.
   */
  private static final byte INSTANCE_TYPE = (byte) 128;

  @NonNull private final BinaryMessenger binaryMessenger;
  @NonNull private final InstanceManager instanceManager = new InstanceManager();
  /**
   * Every channel that setUpInstanceMethod opened, kept so that tearDown can detach their
   * handlers.
   */
  private final List<BasicMessageChannel<Object>> channels = new ArrayList<>();

  @NonNull
  final MessageCodec<Object> codec =
      new StandardMessageCodec() {
        @Override
        protected void writeValue(@NonNull ByteArrayOutputStream stream, @Nullable Object value) {
          if (value instanceof RecordingStats) {
            stream.write(INSTANCE_TYPE);
            // Registers the stats object if it is new, or reuses its identifier, and writes that
            // number the standard way.
            writeValue(stream, instanceManager.addHostCreatedInstance(value));
          } else {
            super.writeValue(stream, value);
          }
        }
      };

  public ProxyApiRegistrar(@NonNull BinaryMessenger binaryMessenger) {
    this.binaryMessenger = binaryMessenger;
  }

  @NonNull
  public InstanceManager getInstanceManager() {
    return instanceManager;
  }

  @NonNull
  PigeonApiRecordingStats getPigeonApiRecordingStats() {
    return new RecordingStatsProxyApi(this);
  }

  @NonNull
  PigeonApiVideoRecordEvent getPigeonApiVideoRecordEvent() {
    return new VideoRecordEventProxyApi(this);
  }

  @NonNull
  PigeonApiVideoRecordEventFinalize getPigeonApiVideoRecordEventFinalize() {
    return new VideoRecordEventFinalizeProxyApi(this);
  }

  /** Sets up the channels of every proxy API. */
  public void setUp() {
    getPigeonApiRecordingStats().setUpMessageHandlers();
    getPigeonApiVideoRecordEvent().setUpMessageHandlers();
    getPigeonApiVideoRecordEventFinalize().setUpMessageHandlers();
  }

  public void tearDown() {
    // After this, these channels have no handler; a later setUp opens fresh ones.
    for (BasicMessageChannel<Object> channel : channels) {
      channel.setMessageHandler(null);
    }
    channels.clear();
  }

  /**
   * Lets Dart call a method on an instance it holds: the first argument is the instance's
   * identifier; an identifier the instance manager doesn't hold gets an error reply.
   */
  <T> void setUpInstanceMethod(@NonNull String name, @NonNull Function<T, Object> method) {
    BasicMessageChannel<Object> channel =
        new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.camera_android_camerax." + name, codec);
    channel.setMessageHandler(
        (message, reply) -> {
          // The arguments arrive as a list whose first item is the identifier; it may decode as
          // Integer or Long, hence Number.
          long identifier = ((Number) ((List<?>) message).get(0)).longValue();
          T instance = instanceManager.getInstance(identifier);
          List<Object> wrapped;
          try {
            if (instance == null) {
              throw new IllegalStateException("No instance with identifier " + identifier);
            }
            // A success reply is a one-item list with the result, for example [12345L] for
            // numBytesRecorded; a null result gives [null].
            wrapped = new ArrayList<>(Arrays.asList(method.apply(instance)));
          } catch (RuntimeException exception) {
            // A failure replies with the three-item list of class name, description and null, so
            // Dart gets an error instead of no answer. A wrong cast from getInstance also ends up
            // here.
            wrapped = Arrays.asList(exception.getClass().getSimpleName(), exception.toString(), null);
          }
          reply.reply(wrapped);
        });
    channels.add(channel);
  }

  /** Maps native instances to the identifiers Dart knows them by, and back. */
  public static class InstanceManager {
    private final Map<Long, Object> instances = new HashMap<>();
    /**
     * Keyed by identity, so two equal but distinct objects get separate identifiers.
     */
    private final Map<Object, Long> identifiers = new IdentityHashMap<>();
    private long nextIdentifier = 65536;

    /** The instance's identifier, added first when it has none. */
    public synchronized long addHostCreatedInstance(@NonNull Object instance) {
      Long identifier = identifiers.get(instance);
      if (identifier == null) {
        // The first new object gets 65536 and the next gets 65537; asking again for the first
        // returns 65536.
        identifier = nextIdentifier++;
        identifiers.put(instance, identifier);
        instances.put(identifier, instance);
      }
      return identifier;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public synchronized <T> T getInstance(long identifier) {
      // Returns null for an unknown identifier; the cast is unchecked, so a wrong type only throws
      // when the handler uses the instance.
      return (T) instances.get(identifier);
    }
  }
}
