/*
 * Extends the standard Flutter codec so the channel's message classes can travel as values.
 * Writing puts the class's own type byte, then its toList form. Reading sees that byte, decodes
 * the list that follows and rebuilds the object with fromList. Each class must have the same byte
 * in both methods and on the sending side, or values come back as the wrong class or fail.
 */
package jp.co.aldelio.beacon_bank_flutter

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

/**
 * Adds the message classes of this package to the standard codec, each as its own type byte
 * followed by its list form.
 */
class MessagesPigeonCodec : StandardMessageCodec() {
  override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
    when (type) {
      129.toByte() -> {
        // A payload that is not a list gives null instead of an exception.
        return (readValue(buffer) as? List<Any?>)?.let {
          ApiResponse.fromList(it)
        }
      }
      130.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          InitializeMessage.fromList(it)
        }
      }
      131.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          FcmTokenMessage.fromList(it)
        }
      }
      132.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          ExtraInfoMessage.fromList(it)
        }
      }
      133.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BeaconSettingMessage.fromList(it)
        }
      }
      134.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BbGroupInfo.fromList(it)
        }
      }
      135.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BbUserGroupInfo.fromList(it)
        }
      }
      136.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BbContentInfo.fromList(it)
        }
      }
      137.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BeaconFoundData.fromList(it)
        }
      }
      138.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          BeaconExitData.fromList(it)
        }
      }
      139.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          // Example: byte 139 followed by the list [1.5, 2.5] gives LocationData(1.5, 2.5).
          LocationData.fromList(it)
        }
      }
      140.toByte() -> {
        return (readValue(buffer) as? List<Any?>)?.let {
          NotificationData.fromList(it)
        }
      }
    }
    // Any other byte is left to the standard codec.
    return super.readValueOfType(type, buffer)
  }
  /**
   * Classes are matched in branch order. The list written afterwards goes through the standard
   * list encoding, which calls this method again for each item, so message objects nested in a
   * message are encoded too.
   */
  override fun writeValue(stream: ByteArrayOutputStream, value: Any?)   {
    when (value) {
      is ApiResponse -> {
        // write keeps only the low eight bits, so 129 here matches 129.toByte() on reading, which
        // is negative as a signed Byte.
        stream.write(129)
        writeValue(stream, value.toList())
      }
      is InitializeMessage -> {
        stream.write(130)
        writeValue(stream, value.toList())
      }
      is FcmTokenMessage -> {
        stream.write(131)
        writeValue(stream, value.toList())
      }
      is ExtraInfoMessage -> {
        stream.write(132)
        writeValue(stream, value.toList())
      }
      is BeaconSettingMessage -> {
        stream.write(133)
        writeValue(stream, value.toList())
      }
      is BbGroupInfo -> {
        stream.write(134)
        writeValue(stream, value.toList())
      }
      is BbUserGroupInfo -> {
        stream.write(135)
        writeValue(stream, value.toList())
      }
      is BbContentInfo -> {
        stream.write(136)
        writeValue(stream, value.toList())
      }
      is BeaconFoundData -> {
        stream.write(137)
        writeValue(stream, value.toList())
      }
      is BeaconExitData -> {
        stream.write(138)
        writeValue(stream, value.toList())
      }
      is LocationData -> {
        stream.write(139)
        writeValue(stream, value.toList())
      }
      is NotificationData -> {
        stream.write(140)
        writeValue(stream, value.toList())
      }
      else -> super.writeValue(stream, value)
    }
  }
}
