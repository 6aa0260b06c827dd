package jp.valnerio.entities.local

import java.util.TimeZone

/**
 * A row of LocationLog. acch and acca are the horizontal and vertical accuracies.
 */
data class LocalLocationLog(
    var id: Long = 0,
    var eventKind: Int = 0,
    var latitude: Double = 0.0,
    var longitude: Double = 0.0,
    var altitude: Double = 0.0,
    var acch: Float = 0F,
    var acca: Float = 0F,
    var locationDate: Long = 0,
    var localTime: Long = 0,
    var timezone: String? = TimeZone.getDefault().id,
    var debug: String? = null
)
