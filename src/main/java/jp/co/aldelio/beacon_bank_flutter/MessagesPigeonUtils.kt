/*
 * Shared helpers for the message classes: the error lists sent back over a channel, and the
 * content comparison their equals methods use.
 */
package jp.co.aldelio.beacon_bank_flutter

object MessagesPigeonUtils {

  fun createConnectionError(channelName: String): FlutterError {
    return FlutterError("channel-error",  "Unable to establish connection on channel: '$channelName'.", "")
  }

  /**
   * The error travels as the list code, message, details; a FlutterError keeps its own, any other
   * throwable gives its class name, its message and its stack trace.
   */
  fun wrapError(exception: Throwable): List<Any?> {
    return if (exception is FlutterError) {
      listOf(
        exception.code,
        exception.message,
        exception.details
      )
    } else {
      listOf(
        exception.javaClass.simpleName,
        exception.toString(),
        "Cause: " + exception.cause + ", Stacktrace: " + android.util.Log.getStackTraceString(exception)
      )
    }
  }

  /** Compares arrays, lists and maps by their contents, anything else with equals. */
  fun deepEquals(a: Any?, b: Any?): Boolean {
    if (a is ByteArray && b is ByteArray) {
        return a.contentEquals(b)
    }
    if (a is LongArray && b is LongArray) {
        return a.contentEquals(b)
    }
    if (a is DoubleArray && b is DoubleArray) {
        return a.contentEquals(b)
    }
    // Object arrays and lists compare item by item and recurse, so listOf(byteArrayOf(1)) equals
    // another listOf(byteArrayOf(1)) even though == says no.
    if (a is Array<*> && b is Array<*>) {
      return a.size == b.size &&
          a.indices.all{ deepEquals(a[it], b[it]) }
    }
    if (a is List<*> && b is List<*>) {
      return a.size == b.size &&
          a.indices.all{ deepEquals(a[it], b[it]) }
    }
    if (a is Map<*, *> && b is Map<*, *>) {
      // The maps match when their sizes are equal and every key of a is in b with a deep-equal
      // value.
      return a.size == b.size && a.all {
          (b as Map<Any?, Any?>).containsKey(it.key) &&
          deepEquals(it.value, b[it.key])
      }
    }
    // Mixed kinds, such as a list against an array, end here and are unequal unless equals says
    // otherwise.
    return a == b
  }
}
