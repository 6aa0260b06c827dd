// Stand-in for the Flutter engine (a host that can't run here): the in-process messenger that
// joins the host to the Dart side. Tests and examples play the Dart side through it.
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/** Hands each message to the handler set on its channel, and the reply back; null when none. */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, BinaryMessageHandler> handlers = new HashMap<>();

    @Override
    public void send(String channel, ByteBuffer message, BinaryReply callback) {
        // Sends reach handlers set on this same messenger, while in Flutter sends go to Dart and
        // handlers receive Dart's messages.
        BinaryMessageHandler handler = handlers.get(channel);
        BinaryReply reply = callback == null ? answer -> { } : callback;
        if (handler == null) {
            reply.reply(null);
        } else {
            handler.onMessage(message, reply);
        }
    }

    @Override
    public void setMessageHandler(String channel, BinaryMessageHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }
}
