/*
 * Runs LogDao and BbSettingsDao on the database behind SQLiteManager under Robolectric, writing
 * each kind of log and reading it back field by field. Reads take an upper time bound and a limit
 * and return the newest first. The AndDeleteRest variants return the same slice and delete the
 * other rows up to the bound. A repeated contents log is skipped, a user-agent log is handed out
 * only once, and each test expects the tables to be empty when it starts.
 */
package jp.valnerio.dao

import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.ContentLogCategory
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.database.SQLiteManager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LogDaoTest {
    private val dao = LogDao.getInstance()
    private val now = System.currentTimeMillis() / 1000

    @Before
    fun handOverContext() {
        // Every test runs this first, so the shared SQLiteManager has a context before any DAO
        // call.
        SQLiteManager.instance.setContext(RuntimeEnvironment.getApplication())
    }

    /**
     * The values are fixed and only the time varies; for example, 7 comes back as beaconId, 1 as
     * noticed and 2 as timeLag.
     */
    private fun beacon(dateTime: Long) = dao.registerBeaconLog(TargetBeaconFlag.BEACON, BeaconEvent.ENTER, dateTime, 7, "AA:BB", 1, 35.6, 139.7, 40.0, 5f, 3f, 2, -60, "1,2", 9, 1.5f)

    private fun contents(contentsId: Long, detectedTime: Long) =
        dao.registerContentsLog(ContentLogCategory.OPENED, contentsId, 7, 1, 2, detectedTime, null, null, null, null, null, 0, 0.5f)

    @Test
    fun everyKindOfLogIsWrittenAndReadBack() {
        beacon(100)
        dao.registerExcludedBeaconLog(TargetBeaconFlag.EXCLUDED_BEACON, BeaconEvent.ENTER, 101, "uuid-1", 3, 4, "CC:DD", null, null, null, null, null, 0, -70, 2f)
        dao.registerScanErrorLog(TargetBeaconFlag.BEACON, BeaconEvent.SCAN_ERROR, 102, "scan failed")
        dao.registerGeofenceLog(TargetBeaconFlag.GEOFENCE, BeaconEvent.EXIT, 103, 55, 0, 1.0, 2.0, 3.0, 4f, 5f, 6, "8")
        // One read under bound 200 gives the geofence log (103), the scan error (102), the
        // excluded log (101) and the beacon log (100), in the order the destructuring expects.
        val (geofence, error, excluded, found) = dao.getBeaconLogsDescending(200, 10)
        // List equality compares boxed values, so timeLag must come back as a Long (2L) and rssi
        // as an Int (-60).
        assertEquals(listOf(TargetBeaconFlag.BEACON.flag, BeaconEvent.ENTER.flag, 7L, 1, 35.6, 139.7, 5f, 3f, 2L, "AA:BB", 40.0, -60, "1,2", 9L, 1.5f),
            listOf(found.logKind, found.eventKind, found.beaconId, found.noticed, found.latitude, found.longitude, found.accuracyHorizontal, found.accuracyVertical, found.timeLag, found.address, found.altitude, found.rssi, found.groupIds, found.wildcardBeaconId, found.detectedDistance))
        assertEquals(listOf("uuid-1", 3, 4, TargetBeaconFlag.EXCLUDED_BEACON.flag), listOf(excluded.uuid, excluded.major, excluded.minor, excluded.logKind))
        assertEquals("scan failed", error.debug)
        assertEquals(listOf(55L, BeaconEvent.EXIT.flag, "8"), listOf(geofence.beaconId, geofence.eventKind, geofence.groupIds))

        contents(11, now)
        val content = dao.getContentsLogsDescending(now, 10).single()
        assertEquals(listOf(11L, 7L, 1L, 2L, now, 0.5f), listOf(content.contentsId, content.beaconId, content.groupId, content.userGroupId, content.detectedTime, content.batteryLevel))

        dao.registerLocationLogs(35.0, 139.0, 10.0, 4f, 6f, 500, 501, "gps")
        // The row dated 500 is read with bound 500, so the bound includes its own time.
        val location = dao.getLocationLogsDescending(500, 10).single()
        assertEquals(listOf(35.0, 139.0, 10.0, 4f, 6f, 500L, 501L, "gps"), listOf(location.latitude, location.longitude, location.altitude, location.acch, location.acca, location.locationDate, location.localTime, location.debug))
    }

    @Test
    fun readsNewestFirstUpToTheLimitAndBeforeTheTime() {
        listOf(10L, 30L, 20L, 40L).forEach { beacon(it) }
        // With times 10, 30, 20 and 40, bound 35 and limit 2, the row at 40 is past the bound, the
        // rest sort as 30, 20, 10, and the limit keeps 30 and 20.
        assertEquals(listOf(30L, 20L), dao.getBeaconLogsDescending(35, 2).map { it.dateTime })
        assertEquals(emptyList<Any>(), dao.getBeaconLogsDescending(35, 0))
        assertEquals(emptyList<Any>(), dao.getLocationLogsDescending(35, -1))
    }

    @Test
    fun keepsTheNewestAndDeletesTheRest() {
        listOf(10L, 30L, 20L, 40L).forEach { beacon(it) }
        // The rows up to 35 are 30, 20 and 10, so two come back and 10 is deleted, while 40 is
        // past the bound and survives.
        assertEquals(listOf(30L, 20L), dao.getBeaconLogsDescendingAndDeleteRest(35, 2).map { it.dateTime })
        assertEquals(listOf(40L, 30L, 20L), dao.getBeaconLogsDescending(100, 10).map { it.dateTime })

        listOf(1L, 2L, 3L).forEach { dao.registerLocationLogs(0.0, 0.0, 0.0, 0f, 0f, it, it, "") }
        assertEquals(listOf(3L), dao.getLocationLogsDescendingAndDeleteRest(10, 1).map { it.locationDate })
        assertEquals(1, dao.getLocationLogsDescending(10, 10).size)

        contents(1, now - 10)
        contents(2, now)
        // Limit 0 returns nothing, yet it deletes both rows up to now.
        assertEquals(emptyList<Any>(), dao.getContentsLogsDescendingAndDeleteRest(now, 0))
        assertEquals(emptyList<Any>(), dao.getContentsLogsDescending(now, 10))
    }

    @Test
    fun deletesTheListedLogs() {
        listOf(10L, 20L, 30L).forEach { beacon(it) }
        dao.deleteBeaconLog(dao.getBeaconLogsDescending(100, 2))
        assertEquals(listOf(10L), dao.getBeaconLogsDescending(100, 10).map { it.dateTime })

        contents(1, now)
        contents(2, now)
        // Both rows have the same time, so which one is deleted is not fixed, and only the count
        // is checked.
        dao.deleteContentsLog(dao.getContentsLogsDescending(now, 1))
        assertEquals(1, dao.getContentsLogsDescending(now, 10).size)

        dao.registerLocationLogs(0.0, 0.0, 0.0, 0f, 0f, 5, 5, "")
        dao.deleteLocationLog(dao.getLocationLogsDescending(10, 10))
        assertEquals(0, dao.getLocationLogsDescending(10, 10).size)
    }

    @Test
    fun aContentsLogRepeatedWithinAMinuteIsSkipped() {
        contents(1, now)
        // This has the same contents id and time as the line before, so it is skipped, while
        // contents 2 at that time is kept.
        contents(1, now)
        contents(2, now)
        assertEquals(2, dao.getContentsLogsDescending(now, 10).size)

        // Contents 3 written 120 seconds apart is kept both times.
        contents(3, now - 120)
        contents(3, now)
        assertEquals(2, dao.getContentsLogsDescending(now, 10).count { it.contentsId == 3L })
    }

    @Test
    fun theUserAgentIsHandedOutOnce() {
        dao.registerUserAgentLog("agent/1")
        // Limit 0 returns nothing and does not use up the row.
        assertEquals(emptyList<Any>(), dao.getUserAgentLogsDescending(0))
        assertEquals(listOf("agent/1"), dao.getUserAgentLogsDescending(1).map { it.useragent })
        assertEquals(emptyList<Any>(), dao.getUserAgentLogsDescending(1))
    }

    @Test
    fun aNullSettingLeavesTheStoredValue() {
        val settings = BbSettingsDao.getInstance()
        settings.setBbSettings("key", "token", null, "name", "value", null)
        // The null apiKey, extraName and extraValue keep the first call's values, while token2
        // replaces the token and 1234 sets termsAgreedTime.
        settings.setBbSettings(null, "token2", 1234L, null, null, null)
        val stored = settings.getBbSettings()
        assertEquals(listOf("key", "token2", 1234L, "name", "value"), listOf(stored.apiKey, stored.fcmToken, stored.termsAgreedTime, stored.extraName, stored.extraValue))
    }
}
