// Stand-in for the Flutter engine (a host that can't run here): only what this project calls.
package io.flutter.plugin.common;

import java.nio.ByteBuffer;

/** Carries encoded messages between the host and Dart, one handler per channel name. */
public interface BinaryMessenger {
    void send(String channel, ByteBuffer message, BinaryReply callback);

    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(ByteBuffer reply);
    }

    interface BinaryMessageHandler {
        void onMessage(ByteBuffer message, BinaryReply reply);
    }
}
