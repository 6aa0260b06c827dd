/*
 * Turns a local contents-log record into the ContentValues row inserted into the ContentsLog
 * table, with one put per column under the names SQLiteManager creates.
 */
package jp.valnerio.entities.sqlite

import android.content.ContentValues
import jp.valnerio.entities.local.LocalContentsLog

/** Maps a LocalContentsLog onto the ContentsLog columns; _id is left to the database. */
object ContentsLogTable {
    /**
     * Each key must match a ContentsLog column in SQLiteManager.onCreate. userGroupId goes to
     * usergroup_id and timeLag to timelag, so renaming a property here is not enough to rename a
     * column.
     */
    fun getContentValues(log: LocalContentsLog): ContentValues {
        val values = ContentValues()
        values.put("log_category", log.logCategory)
        values.put("contents_id", log.contentsId)
        values.put("beacon_id", log.beaconId)
        values.put("group_id", log.groupId)
        values.put("usergroup_id", log.userGroupId)
        values.put("detected_time", log.detectedTime)
        values.put("timezone", log.timeZone)
        values.put("latitude", log.latitude)
        values.put("longitude", log.longitude)
        values.put("altitude", log.altitude)
        values.put("accuracy_horizontal", log.accuracyHorizontal)
        values.put("accuracy_vertical", log.accuracyVertical)
        values.put("timelag", log.timeLag)
        values.put("battery_level", log.batteryLevel)
        return values
    }
}
