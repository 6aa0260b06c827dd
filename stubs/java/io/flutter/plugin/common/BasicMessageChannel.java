// Stand-in for the Flutter engine (a host that can't run here): only what this project calls.
package io.flutter.plugin.common;

/** A named channel whose messages are encoded with its codec. */
public final class BasicMessageChannel<T> {
    private final BinaryMessenger messenger;
    private final String name;
    private final MessageCodec<T> codec;

    public BasicMessageChannel(BinaryMessenger messenger, String name, MessageCodec<T> codec) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
    }

    /** Sends a message; the callback gets the decoded reply, or null when nobody listens. */
    public void send(T message, Reply<T> callback) {
        messenger.send(name, codec.encodeMessage(message),
            callback == null ? null : reply -> callback.reply(codec.decodeMessage(reply)));
    }

    public void setMessageHandler(MessageHandler<T> handler) {
        // An exception from the handler reaches the sender here, while Flutter's channel logs it
        // and replies null.
        messenger.setMessageHandler(name, handler == null ? null
            : (message, reply) -> handler.onMessage(codec.decodeMessage(message), answer -> reply.reply(codec.encodeMessage(answer))));
    }

    public interface MessageHandler<T> {
        void onMessage(T message, Reply<T> reply);
    }

    public interface Reply<T> {
        void reply(T reply);
    }
}
