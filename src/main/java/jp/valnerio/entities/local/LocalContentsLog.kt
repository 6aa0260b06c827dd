package jp.valnerio.entities.local

import java.util.TimeZone

/**
 * A row of ContentsLog. detectedTime is in seconds since the epoch.
 */
data class LocalContentsLog(
    var id: Long = 0,
    var logCategory: Int = 0,
    var contentsId: Long = 0,
    var beaconId: Long = 0,
    var groupId: Long = 0,
    var userGroupId: Long = 0,
    var detectedTime: Long = 0,
    var timeZone: String? = TimeZone.getDefault().id,
    var latitude: Double? = null,
    var longitude: Double? = null,
    var altitude: Double? = null,
    var accuracyHorizontal: Float? = null,
    var accuracyVertical: Float? = null,
    var timeLag: Long = 0,
    var batteryLevel: Float = 0F
)
