/*
 * Reads and writes the single settings row, the one whose _id is 1. Each call takes the SQLite
 * manager's lock, opens the database and runs one statement. Any exception is logged and
 * swallowed, and the database is closed before the lock is released, so calls from different
 * threads never interleave.
 */
package jp.valnerio.dao

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import jp.valnerio.entities.local.LocalBbSettings
import jp.valnerio.manager.database.SQLiteManager
import jp.valnerio.utils.LogUtil

/**
 * Singleton DAO over the one-row BbSettings table, locked and logged as LogDao is.
 */
class BbSettingsDao private constructor() {

    private val sqliteManager: SQLiteManager = SQLiteManager.instance

    /**
     * Stores each value given; a null leaves the stored value as it is. termsAgreedTime is in
     * milliseconds.
     */
    fun setBbSettings(apiKey: String?, fcmToken: String?, termsAgreedTime: Long?, extraName: String?, extraValue: String?, userId: String?) {
        // Only non-null arguments become columns, so a call can change just fcmToken and keep the
        // rest.
        val values = ContentValues()
        apiKey?.let { values.put("api_key", it) }
        fcmToken?.let { values.put("fcm_token", it) }
        termsAgreedTime?.let { values.put("terms_agreed_time", it) }
        extraName?.let { values.put("extra_name", it) }
        extraValue?.let { values.put("extra_value", it) }
        userId?.let { values.put("user_id", it) }
        if (values.size() == 0) {
            // With nothing to write, the database is never opened.
            return
        }
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().writableDatabase
                // This is an update only: with no row whose _id is 1, nothing is written and no
                // error is raised.
                db.update("BbSettings", values, "_id = ?", arrayOf("1"))
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "execute exception: $e")
            }
            // Sits after the catch, so a failed update still closes what it opened.
            db?.close()
        }
    }

    fun getBbSettings(): LocalBbSettings {
        // Returned as is, all null, when the row is missing or the query fails.
        val settings = LocalBbSettings()
        synchronized(sqliteManager.lock) {
            var db: SQLiteDatabase? = null
            try {
                db = sqliteManager.open().readableDatabase
                val c = db.rawQuery("SELECT * FROM BbSettings WHERE _id = ?", arrayOf("1"))
                if (c.moveToFirst()) {
                    settings.apiKey = c.getString(c.getColumnIndexOrThrow("api_key"))
                    settings.fcmToken = c.getString(c.getColumnIndexOrThrow("fcm_token"))
                    val agreed = c.getColumnIndexOrThrow("terms_agreed_time")
                    // Checked first because getLong turns NULL into 0, which would read as agreed
                    // at time zero.
                    settings.termsAgreedTime = if (c.isNull(agreed)) null else c.getLong(agreed)
                    settings.extraName = c.getString(c.getColumnIndexOrThrow("extra_name"))
                    settings.extraValue = c.getString(c.getColumnIndexOrThrow("extra_value"))
                    settings.userId = c.getString(c.getColumnIndexOrThrow("user_id"))
                }
                c.close()
            } catch (e: java.lang.Exception) {
                LogUtil.d("SQLiteManager", "execute exception: $e")
            }
            db?.close()
        }
        return settings
    }

    companion object {
        private var instance: BbSettingsDao? = null

        fun getInstance(): BbSettingsDao {
            // Created on first use; the second check inside the lock stops two threads from both
            // building one.
            return instance ?: synchronized(this) {
                instance ?: BbSettingsDao().also { instance = it }
            }
        }
    }
}
