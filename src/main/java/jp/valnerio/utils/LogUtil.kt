/*
 * Sends SDK log lines to logcat, with stack traces at error level under one fixed tag.
 */
package jp.valnerio.utils

import android.util.Log

object LogUtil {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun printStackTrace(e: Throwable) {
        Log.e("ValneRio", "exception", e)
    }
}
