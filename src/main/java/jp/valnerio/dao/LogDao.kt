/*
 * Reads, writes and prunes three SQLite log tables (BeaconLog, ContentsLog, LocationLog), and
 * holds one pending user-agent string in memory. Every database method takes sqliteManager.lock,
 * gets a handle from sqliteManager.open(), does its work and closes the handle before giving up
 * the lock, so handles are never kept between calls. Writes run in a transaction that is marked
 * successful only after every statement has returned. Any exception is logged and rolls the
 * transaction back but is not rethrown, so a caller gets an empty or partial list, or no new row,
 * with no error. Three private readers map cursor rows to Local* entities, and the delete methods
 * remove rows by the _id those entities carry.
 */
package jp.valnerio.dao

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import java.util.Calendar
import jp.valnerio.entities.local.LocalBeaconLog
import jp.valnerio.entities.local.LocalContentsLog
import jp.valnerio.entities.local.LocalLocationLog
import jp.valnerio.entities.local.LocalUserAgentLog
import jp.valnerio.entities.sqlite.BeaconLogTable
import jp.valnerio.entities.sqlite.ContentsLogTable
import jp.valnerio.entities.sqlite.LocationLogTable
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.ContentLogCategory
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.database.SQLiteManager
import jp.valnerio.utils.LogUtil

/**
 * Used only through getInstance, because the constructor is private; that one instance also owns
 * the in-memory useragent buffer.
 */
class LogDao private constructor() {

    /**
     * The lock on this manager is the one that every database method below synchronizes on, so
     * open, query or write, and close never interleave between two callers of this DAO.
     */
    private val sqliteManager : SQLiteManager = SQLiteManager.instance
    /**
     * A one-slot buffer, not a table: registerUserAgentLog overwrites it and
     * getUserAgentLogsDescending hands it out once and clears it. An empty string here means
     * nothing is pending.
     */
    private var useragent: String = ""

    /**
     * Returns up to limit BeaconLog rows whose date_time is at or before `before`, newest first,
     * without changing the table. Example: rows at 10, 20 and 30 with before = 25 and limit = 1
     * return only the row at 20.
     */
    internal fun getBeaconLogsDescending(before: Long, limit: Long): List<LocalBeaconLog> {
        // A zero or negative limit returns at once, without opening the database.
        if (limit <= 0) {
            return ArrayList()
        }
        val logs = ArrayList<LocalBeaconLog>()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().readableDatabase
                // `before` is passed as a bound argument, while limit is written into the SQL
                // text.
                val cursor = db.rawQuery("SELECT * FROM BeaconLog WHERE date_time <= ? ORDER BY date_time DESC LIMIT " + limit, arrayOf(before.toString()))
                // If mapping a row throws, the catch below ends the loop, and the rows mapped so
                // far are still returned.
                while (cursor.moveToNext()) {
                    logs.add(getLocalBeaconLogInstance(cursor))
                }
                cursor.close()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "execute exception: $e")
            }
            // Closing happens inside the synchronized block, so no other DAO call can open a
            // handle before this one is closed.
            db?.close()
        }
        return logs
    }

    /**
     * Like getBeaconLogsDescending, but every matching row past the first limit rows is deleted in
     * the same transaction. Example: rows at 50, 40 and 30 with before = 60 and limit = 2 return
     * 50 and 40 and delete 30. Rows newer than before are never touched. This method has no early
     * return, so with a limit of 0 or less nothing is returned and every row at or before `before`
     * is deleted.
     */
    internal fun getBeaconLogsDescendingAndDeleteRest(before: Long, limit: Long): List<LocalBeaconLog> {
        val logs = ArrayList<LocalBeaconLog>()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                // A writable handle is needed here because the same pass both reads and deletes.
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val cursor = db.rawQuery("SELECT * FROM BeaconLog WHERE date_time <= ? ORDER BY date_time DESC", arrayOf(before.toString()))
                // limit件より古いログは削除する
                var i = 0
                // The cursor is walked in date_time DESC order, so i counts rows from the newest.
                // That is what makes "the first limit rows" the newest ones that are kept.
                while (cursor.moveToNext()) {
                    val log = getLocalBeaconLogInstance(cursor)
                    if (i < limit) {
                        logs.add(log)
                    } else {
                        // Each row is deleted by its own _id, read from the row the cursor is on.
                        db.delete("BeaconLog", "_id = ?", arrayOf(log.id.toString()))
                    }
                    i++
                }
                cursor.close()
                // Reached only when every delete has returned. If an exception comes earlier,
                // endTransaction rolls back all the deletes, but the returned list still holds the
                // rows gathered before the exception.
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    // endTransaction is in its own try, so a failure there is logged and does not
                    // skip the close below.
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
        return logs
    }

    /**
     * Same as getBeaconLogsDescending, but for ContentsLog, filtered and ordered by detected_time.
     */
    internal fun getContentsLogsDescending(before: Long, limit: Long): List<LocalContentsLog> {
        if (limit <= 0) {
            return ArrayList()
        }
        val logs = ArrayList<LocalContentsLog>()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().readableDatabase
                val cursor = db.rawQuery("SELECT * FROM ContentsLog WHERE detected_time <= ? ORDER BY detected_time DESC LIMIT " + limit, arrayOf(before.toString()))
                while (cursor.moveToNext()) {
                    logs.add(getLocalContentsLogInstance(cursor))
                }
                cursor.close()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return logs
    }

    /**
     * Same keep-newest-limit-and-delete-the-rest pass as the BeaconLog version, on ContentsLog
     * ordered by detected_time. A limit of 0 or less also deletes every row at or before `before`
     * here.
     */
    internal fun getContentsLogsDescendingAndDeleteRest(before: Long, limit: Long): List<LocalContentsLog> {
        val logs = ArrayList<LocalContentsLog>()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val cursor = db.rawQuery("SELECT * FROM ContentsLog WHERE detected_time <= ? ORDER BY detected_time DESC", arrayOf(before.toString()))
                var i = 0
                while (cursor.moveToNext()) {
                    val log = getLocalContentsLogInstance(cursor)
                    if (i < limit) {
                        logs.add(log)
                    } else {
                        db.delete("ContentsLog", "_id = ?", arrayOf(log.id.toString()))
                    }
                    i++
                }
                cursor.close()
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
        return logs
    }

    /**
     * Same as getBeaconLogsDescending, but for LocationLog, filtered and ordered by location_date.
     */
    internal fun getLocationLogsDescending(before: Long, limit: Long): List<LocalLocationLog> {
        if (limit <= 0) {
            return ArrayList()
        }
        val logs = ArrayList<LocalLocationLog>()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().readableDatabase
                val cursor = db.rawQuery("SELECT * FROM LocationLog WHERE location_date <= ? ORDER BY location_date DESC LIMIT " + limit, arrayOf(before.toString()))
                while (cursor.moveToNext()) {
                    logs.add(getLocalLocationLogInstance(cursor))
                }
                cursor.close()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return logs
    }

    /**
     * Same keep-and-prune pass on LocationLog ordered by location_date, with the same behaviour
     * for a non-positive limit and for a failure partway through.
     */
    internal fun getLocationLogsDescendingAndDeleteRest(before: Long, limit: Long): List<LocalLocationLog> {
        val logs = ArrayList<LocalLocationLog>()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val cursor = db.rawQuery("SELECT * FROM LocationLog WHERE location_date <= ? ORDER BY location_date DESC", arrayOf(before.toString()))
                var i = 0
                while (cursor.moveToNext()) {
                    val log = getLocalLocationLogInstance(cursor)
                    if (i < limit) {
                        logs.add(log)
                    } else {
                        db.delete("LocationLog", "_id = ?", arrayOf(log.id.toString()))
                    }
                    i++
                }
                cursor.close()
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
        return logs
    }

    /**
     * Returns at most one entry, whatever the limit, and ignores time entirely. A positive limit
     * with a pending value returns it and clears the buffer, so a second call returns an empty
     * list until registerUserAgentLog stores a new value.
     */
    internal fun getUserAgentLogsDescending(limit: Long): List<LocalUserAgentLog> {
        val logs: MutableList<LocalUserAgentLog> = ArrayList()
        // With a limit of 0 or less the pending value is kept for a later call.
        if (limit > 0 && "" != this.useragent) {
            val log: LocalUserAgentLog = LocalUserAgentLog(this.useragent)
            logs.add(log)
            this.useragent = ""
        }
        return logs
    }

    /**
     * Inserts one BeaconLog row that refers to a known beacon by its database id. Fields that are
     * not passed, such as uuid, major, minor and debug, take whatever defaults LocalBeaconLog
     * declares.
     */
    internal fun registerBeaconLog(targetBeaconFlg: TargetBeaconFlag, beaconEvent: BeaconEvent, dateTime: Long, beaconDbId: Long, address: String, noticed: Int, latitude: Double?, longitude: Double?, altitude: Double?, accuracyHorizontal: Float?, accuracyVertical: Float?, timeLag: Long, rssi: Int?, groupIds: String, wildcardBeaconId: Long, detectedDistance: Float) {
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val localBeaconLog = LocalBeaconLog(
                    logKind = targetBeaconFlg.flag,
                    eventKind = beaconEvent.flag,
                    dateTime = dateTime,
                    beaconId = beaconDbId,
                    noticed = noticed,
                    latitude = latitude,
                    longitude = longitude,
                    accuracyHorizontal = accuracyHorizontal,
                    accuracyVertical = accuracyVertical,
                    timeLag = timeLag,
                    address = address,
                    altitude = altitude,
                    rssi = rssi,
                    groupIds = groupIds,
                    wildcardBeaconId = wildcardBeaconId,
                    detectedDistance = detectedDistance
                )
                // BeaconLogTable builds the column map, so the column names used on insert are
                // decided there, not here.
                val values: ContentValues = BeaconLogTable.getContentValues(localBeaconLog)
                // insertOrThrow throws on a failed insert, where insert would return -1. The catch
                // then logs it, and the transaction is never marked successful, so nothing is
                // written.
                db.insertOrThrow("BeaconLog", null, values)
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    // 除外ビーコン用
    internal fun registerExcludedBeaconLog(targetBeaconFlg: TargetBeaconFlag, beaconEvent: BeaconEvent, dateTime: Long, uuid: String, major: Int, minor: Int, address: String, latitude: Double?, longitude: Double?, altitude: Double?, accuracyHorizontal: Float?, accuracyVertical: Float?, timeLag: Long, rssi: Int?, detectedDistance: Float) {
        // Unlike registerBeaconLog, the beacon is identified by its raw uuid, major and minor
        // instead of beaconDbId. beaconId, noticed, groupIds and wildcardBeaconId are left to
        // LocalBeaconLog's defaults.
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val localBeaconLog = LocalBeaconLog(
                    logKind = targetBeaconFlg.flag,
                    eventKind = beaconEvent.flag,
                    dateTime = dateTime,
                    latitude = latitude,
                    longitude = longitude,
                    accuracyHorizontal = accuracyHorizontal,
                    accuracyVertical = accuracyVertical,
                    timeLag = timeLag,
                    uuid = uuid,
                    major = major,
                    minor = minor,
                    address = address,
                    altitude = altitude,
                    rssi = rssi,
                    detectedDistance = detectedDistance
                )
                val values: ContentValues = BeaconLogTable.getContentValues(localBeaconLog)
                db.insertOrThrow("BeaconLog", null, values)
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    /**
     * Stores a scan failure as a BeaconLog row that carries only the kind, event, time and the
     * message in the debug field. All other columns get LocalBeaconLog's defaults.
     */
    internal fun registerScanErrorLog(targetBeaconFlg: TargetBeaconFlag, beaconEvent: BeaconEvent, dateTime: Long, errorMessage: String) {
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val localBeaconLog = LocalBeaconLog(
                    logKind = targetBeaconFlg.flag,
                    eventKind = beaconEvent.flag,
                    dateTime = dateTime,
                    debug = errorMessage
                )
                val values: ContentValues = BeaconLogTable.getContentValues(localBeaconLog)
                db.insertOrThrow("BeaconLog", null, values)
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    // ジオフェンス用
    internal fun registerGeofenceLog(targetBeaconFlag: TargetBeaconFlag, beaconEvent: BeaconEvent, dateTime: Long, geofenceId: Long, noticed: Int, latitude: Double, longitude: Double, altitude: Double, accuracyHorizontal: Float, accuracyVertical: Float, timeLag: Long, groupIds: String) {
        // Geofence events share the BeaconLog table, and geofenceId is stored in the beaconId
        // field, so the row type is told apart only by logKind and eventKind. Location values are
        // non-null here, unlike in the beacon variants.
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val localBeaconLog = LocalBeaconLog(
                    logKind = targetBeaconFlag.flag,
                    eventKind = beaconEvent.flag,
                    dateTime = dateTime,
                    beaconId = geofenceId,
                    noticed = noticed,
                    latitude = latitude,
                    longitude = longitude,
                    accuracyHorizontal = accuracyHorizontal,
                    accuracyVertical = accuracyVertical,
                    timeLag = timeLag,
                    altitude = altitude,
                    groupIds = groupIds
                )
                val values: ContentValues = BeaconLogTable.getContentValues(localBeaconLog)
                db.insertOrThrow("BeaconLog", null, values)
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    /**
     * The duplicate check and the insert each take the lock on their own, and the database is
     * closed and reopened between them. The method is synchronized, so two calls can't both pass
     * the check before either inserts.
     */
    @Synchronized
    internal fun registerContentsLog(logCategory: ContentLogCategory, contentsId: Long, beaconId: Long, groupId: Long, userGroupId: Long, detectedTime: Long, latitude: Double?, longitude: Double?, altitude: Double?, accuracyHorizontal: Float?, accuracyVertical: Float?, timeLag: Long, batteryLevel: Float) {
        // The one-minute window is measured back from the device clock at call time, not from
        // detectedTime.
        val c = Calendar.getInstance()
        c.add(Calendar.MINUTE, -1)
        // Converted to whole seconds and truncated, so detected_time must be stored in seconds for
        // this comparison to hold. Example: 125,400 ms minus 60,000 gives 65,400 ms, which becomes
        // 65.
        val oneMinuteBefore = c.timeInMillis / 1000

        // 1分以内に同じログが登録済みなら登録しない
        var count = 0
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().readableDatabase
                // A row counts as a duplicate only if all five ids and the category match.
                // Location, timeLag and batteryLevel are not compared.
                val cur: Cursor = db.query("ContentsLog", null, "contents_id = ? AND beacon_id = ? AND group_id = ? AND usergroup_id = ? AND log_category = ? AND detected_time >= ?", arrayOf(contentsId.toString(), beaconId.toString(), groupId.toString(), userGroupId.toString(), logCategory.category.toString(), oneMinuteBefore.toString()), null, null, null)
                // If the query throws, count stays 0, so a failed check lets the insert go ahead.
                count = cur.count
                cur.close()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }

        // The lock is released between the check and the insert. Only the method-level
        // @Synchronized keeps two callers of this method from both passing the check.
        if (count > 0) {
            return
        }

        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                val insert: LocalContentsLog = LocalContentsLog(
                    logCategory = logCategory.category,
                    contentsId = contentsId,
                    beaconId = beaconId,
                    groupId = groupId,
                    userGroupId = userGroupId,
                    detectedTime = detectedTime,
                    latitude = latitude,
                    longitude = longitude,
                    altitude = altitude,
                    accuracyHorizontal = accuracyHorizontal,
                    accuracyVertical = accuracyVertical,
                    timeLag = timeLag,
                    batteryLevel = batteryLevel
                )
                // ContentsLogTable builds the column map. The row is written with the given
                // detectedTime, even though the duplicate check used the current clock.
                db.insertOrThrow("ContentsLog", null, ContentsLogTable.getContentValues(insert))
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    /**
     * Inserts one LocationLog row. Unlike the beacon writers, every value is required and
     * non-null.
     */
    internal fun registerLocationLogs(latitude: Double, longitude: Double, altitude: Double, acch: Float, acca: Float, locationDate: Long, localTime: Long, debug: String) {
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                // Every row written here has eventKind 0. No other value is set anywhere in this
                // class.
                val localLocationLog: LocalLocationLog = LocalLocationLog(
                    eventKind = 0,
                    latitude = latitude,
                    longitude = longitude,
                    altitude = altitude,
                    acch = acch,
                    acca = acca,
                    locationDate = locationDate,
                    localTime = localTime,
                    debug = debug
                )
                val values: ContentValues = LocationLogTable.getContentValues(localLocationLog)
                db.insertOrThrow("LocationLog", null, values)
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    /**
     * Only the newest value is kept: a second call before it is read replaces the first. Nothing
     * is written to the database.
     */
    internal fun registerUserAgentLog(useragent: String) {
        this.useragent = useragent
    }

    /**
     * Deletes each given row by _id inside one transaction, so either all the deletes are kept or,
     * if one throws, none are. Ids that no longer exist delete nothing and raise no error, and an
     * empty list commits an empty transaction.
     */
    internal fun deleteBeaconLog(logs: List<LocalBeaconLog>) {
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                // Only log.id is used. Every other field of the passed entities is ignored.
                for (log in logs) {
                    db.delete("BeaconLog", "_id = ?", arrayOf(log.id.toString()))
                }
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    /**
     * Same all-or-nothing delete by _id as deleteBeaconLog, on ContentsLog.
     */
    internal fun deleteContentsLog(logs: List<LocalContentsLog>) {
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                for (log in logs) {
                    db.delete("ContentsLog", "_id = ?", arrayOf(log.id.toString()))
                }
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }

    /**
     * Same all-or-nothing delete by _id as deleteBeaconLog, on LocationLog.
     */
    internal fun deleteLocationLog(logs: List<LocalLocationLog>) {
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                db?.beginTransaction()
                for (log in logs) {
                    db.delete("LocationLog", "_id = ?", arrayOf(log.id.toString()))
                }
                db?.setTransactionSuccessful()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "executeTransaction exception: $e")
            } finally {
                try {
                    db?.endTransaction()
                } catch (e: java.lang.Exception) {
                    LogUtil.d("SQLiteManager", "endTransaction exception: $e")
                }
            }
            db?.close()
        }
    }


    /**
     * Every column must exist, or getColumnIndexOrThrow throws and the caller's catch ends the
     * whole read. Android's SQLite cursor returns 0 from getInt, getLong, getFloat and getDouble
     * on NULL, so the nullable location, accuracy and rssi values are checked with isNull and
     * read back as null.
     */
    private fun getLocalBeaconLogInstance(c: Cursor): LocalBeaconLog {

        // Reads the columns the cursor is on at that moment. The caller must already have moved it
        // to a row.
        val id = c.getLong(c.getColumnIndexOrThrow("_id"))
        val logKind = c.getInt(c.getColumnIndexOrThrow("log_kind"))
        val eventKind = c.getInt(c.getColumnIndexOrThrow("event_kind"))
        val dateTime = c.getLong(c.getColumnIndexOrThrow("date_time"))
        val beaconId = c.getLong(c.getColumnIndexOrThrow("beacon_id"))
        val noticed = c.getInt(c.getColumnIndexOrThrow("noticed"))
        val latitude = c.getColumnIndexOrThrow("latitude").let { if (c.isNull(it)) null else c.getDouble(it) }
        val longitude = c.getColumnIndexOrThrow("longitude").let { if (c.isNull(it)) null else c.getDouble(it) }
        val accuracyHorizontal = c.getColumnIndexOrThrow("accuracy_horizontal").let { if (c.isNull(it)) null else c.getFloat(it) }
        val accuracyVertical = c.getColumnIndexOrThrow("accuracy_vertical").let { if (c.isNull(it)) null else c.getFloat(it) }
        val timeLag = c.getLong(c.getColumnIndexOrThrow("timelag"))
        // getString returns null for a NULL column, so uuid, address, timezone, groupIds and debug
        // can come back null, as with rows written by registerScanErrorLog.
        val uuid = c.getString(c.getColumnIndexOrThrow("uuid"))
        val major = c.getInt(c.getColumnIndexOrThrow("major"))
        val minor = c.getInt(c.getColumnIndexOrThrow("minor"))
        val address = c.getString(c.getColumnIndexOrThrow("address"))
        val altitude = c.getColumnIndexOrThrow("altitude").let { if (c.isNull(it)) null else c.getDouble(it) }
        val timezone = c.getString(c.getColumnIndexOrThrow("timezone"))
        val rssi = c.getColumnIndexOrThrow("rssi").let { if (c.isNull(it)) null else c.getInt(it) }
        val groupIds = c.getString(c.getColumnIndexOrThrow("group_ids"))
        val debug = c.getString(c.getColumnIndexOrThrow("debug"))
        val wildcardBeaconId = c.getLong(c.getColumnIndexOrThrow("wildcard_beacon_id"))
        // Read with getFloat, without an isNull check, unlike rssi and the location values.
        val detectedDistance = c.getFloat(c.getColumnIndexOrThrow("detected_distance"))

        // The arguments are positional, so their order must match LocalBeaconLog's constructor
        // parameters exactly. A swap between two Long or two Double fields would still compile.
        return LocalBeaconLog(id, logKind, eventKind, dateTime, beaconId, noticed, latitude, longitude, accuracyHorizontal, accuracyVertical, timeLag, uuid, major, minor, address, altitude, timezone, rssi, groupIds, debug, wildcardBeaconId, detectedDistance)
    }

    /**
     * Maps the current ContentsLog cursor row. The same throw-on-missing-column rule applies, and
     * the location and accuracy values get the same isNull handling as in the beacon reader.
     */
    private fun getLocalContentsLogInstance(c: Cursor): LocalContentsLog {

        val id = c.getLong(c.getColumnIndexOrThrow("_id"))
        val logCategory = c.getInt(c.getColumnIndexOrThrow("log_category"))
        val contentsId = c.getLong(c.getColumnIndexOrThrow("contents_id"))
        val beaconId = c.getLong(c.getColumnIndexOrThrow("beacon_id"))
        val groupId = c.getLong(c.getColumnIndexOrThrow("group_id"))
        val userGroupId = c.getLong(c.getColumnIndexOrThrow("usergroup_id"))
        val detectedTime = c.getLong(c.getColumnIndexOrThrow("detected_time"))
        // timezone is read back even though registerContentsLog does not set it, so its value
        // comes from LocalContentsLog's default or from the table.
        val timeZone = c.getString(c.getColumnIndexOrThrow("timezone"))
        val latitude = c.getColumnIndexOrThrow("latitude").let { if (c.isNull(it)) null else c.getDouble(it) }
        val longitude = c.getColumnIndexOrThrow("longitude").let { if (c.isNull(it)) null else c.getDouble(it) }
        val altitude = c.getColumnIndexOrThrow("altitude").let { if (c.isNull(it)) null else c.getDouble(it) }
        val accuracyHorizontal = c.getColumnIndexOrThrow("accuracy_horizontal").let { if (c.isNull(it)) null else c.getFloat(it) }
        val accuracyVertical = c.getColumnIndexOrThrow("accuracy_vertical").let { if (c.isNull(it)) null else c.getFloat(it) }
        val timeLag = c.getLong(c.getColumnIndexOrThrow("timelag"))
        // batteryLevel is read without an isNull check.
        val batteryLevel = c.getFloat(c.getColumnIndexOrThrow("battery_level"))

        // The arguments are positional and must keep the order of LocalContentsLog's constructor.
        return LocalContentsLog(id, logCategory, contentsId, beaconId, groupId, userGroupId, detectedTime, timeZone, latitude, longitude, altitude, accuracyHorizontal, accuracyVertical, timeLag, batteryLevel)
    }

    /**
     * Maps the current LocationLog cursor row. No column here is checked with isNull, because
     * every value registerLocationLogs writes is non-null.
     */
    private fun getLocalLocationLogInstance(c: Cursor): LocalLocationLog {

        val id = c.getLong(c.getColumnIndexOrThrow("_id"))
        val eventKind = c.getInt(c.getColumnIndexOrThrow("event_kind"))
        val latitude = c.getDouble(c.getColumnIndexOrThrow("latitude"))
        val longitude = c.getDouble(c.getColumnIndexOrThrow("longitude"))
        val altitude = c.getDouble(c.getColumnIndexOrThrow("altitude"))
        // The acch and acca columns are mapped to accuracyHorizontal and accuracyVertical, in the
        // same order registerLocationLogs passes them.
        val accuracyHorizontal = c.getFloat(c.getColumnIndexOrThrow("acch"))
        val accuracyVertical = c.getFloat(c.getColumnIndexOrThrow("acca"))
        val locationDate = c.getLong(c.getColumnIndexOrThrow("location_date"))
        val localTime = c.getLong(c.getColumnIndexOrThrow("local_time"))
        val timezone = c.getString(c.getColumnIndexOrThrow("timezone"))
        val debug = c.getString(c.getColumnIndexOrThrow("debug"))

        // The arguments are positional and must keep the order of LocalLocationLog's constructor.
        return LocalLocationLog(id, eventKind, latitude, longitude, altitude, accuracyHorizontal, accuracyVertical, locationDate, localTime, timezone, debug)
    }


    companion object {
        const val TAG = "LogDao"

        @Volatile
        private var instance: LogDao? = null

        /**
         * Uses double-checked locking. The first read skips the lock once the instance exists, and
         * the second read inside synchronized stops two threads that both saw null from each
         * creating a LogDao.
         */
        internal fun getInstance(): LogDao {
            return instance ?: synchronized(this) {
                // `also` stores the new object before returning it, so later callers get this same
                // instance and its useragent buffer.
                instance ?: LogDao().also { instance = it }
            }
        }
    }
}
