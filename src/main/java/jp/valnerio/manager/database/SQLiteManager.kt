/*
 * Keeps one process-wide holder for the SDK's database and builds a fresh SQLiteOpenHelper for
 * each open call. The schema is made only in onCreate at version 1: three log tables with
 * autoincrement ids and a settings table seeded with its single row.
 */
package jp.valnerio.manager.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Holds the SDK's database. The beacon manager hands over the application context when it is
 * created; until then open() throws, which the DAOs log.
 */
class SQLiteManager private constructor() {

    /** Every DAO opens and closes the database while holding this lock. */
    val lock = Any()

    /**
     * Null until setContext, which BbManager's constructor calls.
     */
    private var context: Context? = null

    fun setContext(context: Context) {
        // Stored as the application context when there is one, so holding it keeps no activity
        // alive.
        this.context = context.applicationContext ?: context
    }

    /**
     * Returns a new helper on each call; callers open and close it while holding lock.
     */
    fun open(): SQLiteOpenHelper {
        return Helper(context ?: throw IllegalStateException("SQLiteManager has no context yet"))
    }

    private class Helper(context: Context) : SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
        override fun onCreate(db: SQLiteDatabase) {
            // AUTOINCREMENT keeps log ids rising even after rows are deleted.
            db.execSQL("CREATE TABLE BeaconLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_kind INTEGER, event_kind INTEGER, date_time INTEGER, beacon_id INTEGER, noticed INTEGER, latitude REAL, longitude REAL, accuracy_horizontal REAL, accuracy_vertical REAL, timelag INTEGER, uuid TEXT, major INTEGER, minor INTEGER, address TEXT, altitude REAL, timezone TEXT, rssi INTEGER, group_ids TEXT, debug TEXT, wildcard_beacon_id INTEGER, detected_distance REAL)")
            db.execSQL("CREATE TABLE ContentsLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, log_category INTEGER, contents_id INTEGER, beacon_id INTEGER, group_id INTEGER, usergroup_id INTEGER, detected_time INTEGER, timezone TEXT, latitude REAL, longitude REAL, altitude REAL, accuracy_horizontal REAL, accuracy_vertical REAL, timelag INTEGER, battery_level REAL)")
            db.execSQL("CREATE TABLE LocationLog (_id INTEGER PRIMARY KEY AUTOINCREMENT, event_kind INTEGER, latitude REAL, longitude REAL, altitude REAL, acch REAL, acca REAL, location_date INTEGER, local_time INTEGER, timezone TEXT, debug TEXT)")
            // One row, updated in place by BbSettingsDao.
            db.execSQL("CREATE TABLE BbSettings (_id INTEGER PRIMARY KEY, api_key TEXT, fcm_token TEXT, terms_agreed_time INTEGER, extra_name TEXT, extra_value TEXT, user_id TEXT)")
            // Every other column of the seeded row starts as null.
            db.execSQL("INSERT INTO BbSettings (_id) VALUES (1)")
        }

        /**
         * Empty, so raising DB_VERSION leaves the existing tables unchanged.
         */
        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    companion object {
        private const val DB_NAME = "valnerio.db"
        /**
         * onCreate runs only for a new file; a higher value here makes existing files go through
         * onUpgrade.
         */
        private const val DB_VERSION = 1

        /**
         * Created eagerly when the companion loads, before any context is set.
         */
        val instance = SQLiteManager()
    }
}
