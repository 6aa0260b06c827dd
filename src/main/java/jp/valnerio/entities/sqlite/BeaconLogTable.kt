/*
 * Turns a beacon log object into the column values that an insert or update of BeaconLog takes.
 */
package jp.valnerio.entities.sqlite

import android.content.ContentValues
import jp.valnerio.entities.local.LocalBeaconLog

/** Maps a LocalBeaconLog onto the BeaconLog columns; _id is left to the database. */
object BeaconLogTable {
    fun getContentValues(log: LocalBeaconLog): ContentValues {
        val values = ContentValues()
        // Keys must match the BeaconLog column names exactly; an unknown column makes the
        // statement fail.
        values.put("log_kind", log.logKind)
        values.put("event_kind", log.eventKind)
        values.put("date_time", log.dateTime)
        values.put("beacon_id", log.beaconId)
        values.put("noticed", log.noticed)
        // Nullable fields such as latitude, rssi and altitude are put even when null, so the
        // column is written as NULL rather than left out.
        values.put("latitude", log.latitude)
        values.put("longitude", log.longitude)
        values.put("accuracy_horizontal", log.accuracyHorizontal)
        values.put("accuracy_vertical", log.accuracyVertical)
        values.put("timelag", log.timeLag)
        values.put("uuid", log.uuid)
        values.put("major", log.major)
        values.put("minor", log.minor)
        values.put("address", log.address)
        values.put("altitude", log.altitude)
        values.put("timezone", log.timezone)
        values.put("rssi", log.rssi)
        values.put("group_ids", log.groupIds)
        values.put("debug", log.debug)
        values.put("wildcard_beacon_id", log.wildcardBeaconId)
        values.put("detected_distance", log.detectedDistance)
        return values
    }
}
