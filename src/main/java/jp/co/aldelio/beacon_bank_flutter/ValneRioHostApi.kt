/*
 * Routes Dart calls to a native implementation: setUp opens one BasicMessageChannel per operation,
 * and each handler reads its argument list, calls the matching method and replies with a list. A
 * success reply holds the result as its single element, or null for initialize, which returns
 * nothing; any Throwable from the call is replied as MessagesPigeonUtils.wrapError's result.
 * Passing null to setUp removes all five handlers instead.
 */
package jp.co.aldelio.beacon_bank_flutter

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import java.io.IOException

/**
 * ビーコンバンク SDK の操作を行う HostApi
 */
interface ValneRioHostApi {
    /**
     * Declared for Java callers; the handler in setUp catches it along with every other Throwable,
     * so it never propagates out of the channel.
     */
    @Throws(IOException::class)
    fun initialize(message: InitializeMessage)
    /**
     * Monitoring start and stop take no argument, and their handlers ignore the incoming message
     * entirely.
     */
    fun startMonitoring(): ApiResponse
    fun stopMonitoring(): ApiResponse
    fun registerFcmToken(message: FcmTokenMessage): ApiResponse
    fun setExtraInfo(message: ExtraInfoMessage): ApiResponse

    companion object {
        /** The codec used by ValneRioHostApi. */
        val codec: MessageCodec<Any?> by lazy {
            // Created on first access and then reused by every channel that setUp opens.
            MessagesPigeonCodec()
        }
        /** Sets up an instance of `ValneRioHostApi` to handle messages through the `binaryMessenger`. */
        @Suppress("UNCHECKED_CAST")
        fun setUp(binaryMessenger: BinaryMessenger, api: ValneRioHostApi?, messageChannelSuffix: String = "") {
            // A suffix lets several instances share one messenger on distinct channels: suffix "x"
            // turns the initialize channel into ...ValneRioHostApi.initialize.x, while an empty
            // suffix adds nothing.
            val separatedMessageChannelSuffix = if (messageChannelSuffix.isNotEmpty()) ".$messageChannelSuffix" else ""
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.initialize$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // The arguments arrive as a list; initialize takes its single message at
                        // index 0.
                        val messageArg = args[0] as InitializeMessage
                        val wrapped: List<Any?> = try {
                            api.initialize(messageArg)
                            // initialize returns Unit, so success is sent as a list holding only
                            // null.
                            listOf(null)
                        } catch (exception: Throwable) {
                            // Catching Throwable rather than Exception also covers errors, not
                            // just exceptions, raised inside the call.
                            MessagesPigeonUtils.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    // Clearing the handler undoes an earlier registration on this channel name.
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.registerFcmToken$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        val messageArg = args[0] as FcmTokenMessage
                        val wrapped: List<Any?> = try {
                            // Unlike initialize, the returned ApiResponse becomes the reply list's
                            // single element.
                            listOf(api.registerFcmToken(messageArg))
                        } catch (exception: Throwable) {
                            MessagesPigeonUtils.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.setExtraInfo$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { message, reply ->
                        val args = message as List<Any?>
                        // A message of another type throws ClassCastException here, outside the
                        // try block, so wrapError never sees it.
                        val messageArg = args[0] as ExtraInfoMessage
                        val wrapped: List<Any?> = try {
                            listOf(api.setExtraInfo(messageArg))
                        } catch (exception: Throwable) {
                            MessagesPigeonUtils.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }

            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.startMonitoring$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            listOf(api.startMonitoring())
                        } catch (exception: Throwable) {
                            MessagesPigeonUtils.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
            run {
                val channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.stopMonitoring$separatedMessageChannelSuffix", codec)
                if (api != null) {
                    channel.setMessageHandler { _, reply ->
                        val wrapped: List<Any?> = try {
                            listOf(api.stopMonitoring())
                        } catch (exception: Throwable) {
                            MessagesPigeonUtils.wrapError(exception)
                        }
                        reply.reply(wrapped)
                    }
                } else {
                    channel.setMessageHandler(null)
                }
            }
        }
    }
}
