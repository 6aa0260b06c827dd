/*
 * Turns a local location-log record into a ContentValues row for the LocationLog table, keyed by
 * the column names SQLiteManager creates.
 */
package jp.valnerio.entities.sqlite

import android.content.ContentValues
import jp.valnerio.entities.local.LocalLocationLog

/** Maps a LocalLocationLog onto the LocationLog columns; _id is left to the database. */
object LocationLogTable {
    /**
     * Every column but _id is filled, and acch and acca are stored under the same short names the
     * schema uses.
     */
    fun getContentValues(log: LocalLocationLog): ContentValues {
        val values = ContentValues()
        values.put("event_kind", log.eventKind)
        values.put("latitude", log.latitude)
        values.put("longitude", log.longitude)
        values.put("altitude", log.altitude)
        values.put("acch", log.acch)
        values.put("acca", log.acca)
        values.put("location_date", log.locationDate)
        values.put("local_time", log.localTime)
        values.put("timezone", log.timezone)
        values.put("debug", log.debug)
        return values
    }
}
