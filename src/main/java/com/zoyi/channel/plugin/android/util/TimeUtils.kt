/*
 * Formats milliseconds as year-month-day hour:minute in the device's zone; 0 prints 1970-01-01
 * 00:00 only when that zone is UTC.
 */
package com.zoyi.channel.plugin.android.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** A time in milliseconds as date and minute, in the device's zone. */
    @JvmStatic
    fun formatDatetime(time: Long): String = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(Date(time))
}
