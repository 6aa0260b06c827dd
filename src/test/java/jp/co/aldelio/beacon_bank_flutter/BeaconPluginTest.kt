/*
 * Exercises the beacon plugin through the app's own MainActivity and its Flutter engine. Host API
 * calls go in on the pigeon channels, and handlers on the Flutter API channels stand in for Dart
 * and collect what the plugin reports. A local BeaconServer answers the plugin's lookups with one
 * beacon record, and the Bluetooth, location and notification services are driven through
 * Robolectric shadows. BbManager is a process-wide singleton, so after each test monitoring is
 * stopped and the instance is cleared so the next test starts fresh.
 */
package jp.co.aldelio.beacon_bank_flutter

import android.Manifest
import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanRecord
import android.bluetooth.le.ScanResult
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper
import beaconserver.BeaconServer
import com.google.firebase.messaging.RemoteMessage
import java.time.Duration
import jp.co.aldelio.beacon_bank_flutter.receiver.BootReceiver
import jp.co.aldelio.beacon_bank_flutter.receiver.ValneRioMessagingService
import jp.co.aldelio.mobile.MainActivity
import jp.valnerio.Define
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.LogDao
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.manager.BbManager
import jp.valnerio.service.BbForegroundService
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The beacon plugin as the app joins it, with the Dart side played through the engine's messenger. */
@RunWith(RobolectricTestRunner::class)
class BeaconPluginTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    /**
     * Holds the first argument of every Flutter API call the plugin makes, keyed by method name. A
     * key is absent until its method's first call.
     */
    private val events = mutableMapOf<String, MutableList<Any?>>()
    private val notifications = app.getSystemService(NotificationManager::class.java)
    private lateinit var server: BeaconServer
    private lateinit var activity: MainActivity
    private val uuid = "e2c56db5-dffb-48d2-b060-d0f5a71096e0"

    /**
     * Grants the scan and location permissions and creates the "beacons" notification channel
     * before the activity starts. It then seeds the server with one beacon whose uuid and major 1
     * match what advertise(1) sends.
     */
    @Before
    fun startApp() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH_SCAN)
        notifications.createNotificationChannel(NotificationChannel("beacons", "Beacons", NotificationManager.IMPORTANCE_HIGH))
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        server = BeaconServer(Define.ATBMS_SERVER, listOf(JSONObject("""{"uuid": "$uuid", "major": 1, "minor": 2, "id": 42, "name": "Entrance",
            "group_ids": "7", "attributes": "{\"floor\": \"1F\"}", "groups": [{"id": 7, "name": "Shops"}], "usergroups": [{"id": 8, "name": "Members"}],
            "contents": [{"id": 300, "title": "Welcome", "url": "https://example.com/welcome"}]}"""))).start()
        for (event in listOf("onBeaconFound", "onBeaconExit", "onLocationUpdate", "onNotification")) {
            // Each handler records the first argument and replies with a list holding null, the
            // success reply for a call that returns nothing.
            activity.flutterEngine.dartExecutor.setMessageHandler("dev.flutter.pigeon.beacon_bank_flutter.ValneRioFlutterApi.$event") { message, reply ->
                events.getOrPut(event) { mutableListOf() }.add((ValneRioFlutterApi.codec.decodeMessage(message) as List<*>)[0])
                reply.reply(ValneRioFlutterApi.codec.encodeMessage(listOf<Any?>(null)))
            }
        }
    }

    @After
    fun stopApp() {
        BbManager.getInstance(app).stopMonitoring()
        server.stop()
        // Clears the private static instance by reflection so that BbManager.getInstance builds a
        // new manager in the next test.
        BbManager::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }

    private fun call(method: String, vararg args: Any?): Any? {
        var answer: Any? = null
        // The reply is decoded in the callback and answer is read right after send, so it stays
        // null if the reply comes later.
        activity.flutterEngine.dartExecutor.send("dev.flutter.pigeon.beacon_bank_flutter.ValneRioHostApi.$method", ValneRioHostApi.codec.encodeMessage(args.toList())) {
            answer = ValneRioHostApi.codec.decodeMessage(it)
        }
        return answer
    }

    /**
     * Polls up to 500 times, running the main looper and then sleeping 10 ms, about 5 seconds in
     * all. This gives work on other threads time to finish, which idling the looper alone would
     * not wait for.
     */
    private fun await(condition: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    /**
     * Builds a scan record from a fixed prefix, the 16 bytes of the uuid's two halves and a tail
     * carrying major. It hands the record with rssi -65 to every scan callback the scanner holds,
     * so it reaches only a scan that monitoring has started.
     */
    private fun advertise(major: Int) {
        val scanner = app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner
        val advert = byteArrayOf(2, 1, 6, 0x1a, 0xff.toByte(), 0x4c, 0, 2, 0x15) + java.nio.ByteBuffer.allocate(16)
            .putLong(java.util.UUID.fromString(uuid).mostSignificantBits).putLong(java.util.UUID.fromString(uuid).leastSignificantBits).array() +
            byteArrayOf(0, major.toByte(), 0, 2, (-59).toByte())
        val device = app.getSystemService(BluetoothManager::class.java).adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(scanner).scanCallbacks.forEach { it.onScanResult(1, ScanResult(device, ScanRecord.parseFromBytes(advert), -65, 0)) }
    }

    private fun initialize() = call("initialize", InitializeMessage("api-key", "beacons"))

    @Test
    fun initializeStoresTheKeyAndAppliesTheSettings() {
        assertEquals(listOf(null), initialize())
        val manager = BbManager.getInstance(app)
        assertEquals("api-key", BbSettingsDao.getInstance().getBbSettings().apiKey)
        // Initialize alone turns on foreground mode with the title "Beacon Scan" and automatic
        // content notifications.
        assertEquals(listOf(true, "Beacon Scan", true), listOf(manager.isForeground, manager.foregroundNotificationTitle, manager.isAutoNotifyBeaconContent))
    }

    @Test
    fun monitoringStartsAndStopsTheScanLocationAndForegroundService() {
        initialize()
        assertEquals(listOf(ApiResponse(true, "Monitoring started successfully")), call("startMonitoring"))
        val scanner = shadowOf(app.getSystemService(BluetoothManager::class.java).adapter.bluetoothLeScanner)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        assertEquals(1, scanner.scanCallbacks.size)
        assertEquals(1, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size)
        assertEquals(BbForegroundService::class.java.name, shadowOf(app).nextStartedService.component!!.className)
        // Robolectric records a started service without running it, so the service is built and
        // started here to read its foreground notification.
        val service = Robolectric.buildService(BbForegroundService::class.java).create().startCommand(0, 1).get()
        assertEquals("Service running in foreground", shadowOf(service).lastForegroundNotification.extras.getString("android.text"))

        assertEquals(listOf(ApiResponse(true, "Monitoring stopped successfully")), call("stopMonitoring"))
        assertEquals(0, scanner.scanCallbacks.size)
        assertEquals(0, locations.getLocationRequests(LocationManager.GPS_PROVIDER).size)
        assertEquals(BbForegroundService::class.java.name, shadowOf(app).nextStoppedService.component!!.className)
    }

    @Test
    fun aBeaconInRangeIsLookedUpReportedLoggedAndNotifiedThenExits() {
        initialize()
        call("startMonitoring")
        advertise(1)
        // The same beacon seen twice yields one found event, one notification and one log entry.
        advertise(1)
        await { events["onBeaconFound"] != null && shadowOf(notifications).allNotifications.isNotEmpty() }
        // The rssi of -65 comes from the scan result. Groups, user groups and contents come from
        // the server record, and its attributes string is parsed into the map floor to 1F.
        assertEquals(BeaconFoundData(42, -65, listOf(BbGroupInfo(7, "Shops")), listOf(BbUserGroupInfo(8, "Members")),
            listOf(BbContentInfo(300, "Welcome", "https://example.com/welcome")), mapOf("floor" to "1F")), events["onBeaconFound"]!!.single())
        val posted = shadowOf(notifications).allNotifications.single()
        assertEquals(listOf("beacons", "Welcome"), listOf(posted.channelId, posted.extras.getString("android.title")))
        val found = LogDao.getInstance().getBeaconLogsDescending(Long.MAX_VALUE, 10).single()
        assertEquals(listOf(42L, "00:11:22:33:44:55", 1, "7"), listOf(found.beaconId, found.address, found.noticed, found.groupIds))

        // Major 9 matches no server beacon. It adds a second log entry but no second found event.
        advertise(9)
        await { LogDao.getInstance().getBeaconLogsDescending(Long.MAX_VALUE, 10).size == 2 }
        assertEquals(1, events["onBeaconFound"]!!.size)

        // With no further sightings, 40 seconds of main looper time produce the exit event for
        // beacon 42.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40))
        assertEquals(42L, (events["onBeaconExit"]!!.single() as BeaconExitData).beaconId)
    }

    @Test
    fun aLocationUpdateReachesDartAndIsLogged() {
        // Monitoring here starts without initialize, and the location update still reaches Dart.
        call("startMonitoring")
        val location = Location(LocationManager.GPS_PROVIDER).apply { latitude = 35.68; longitude = 139.76; time = 1_700_000_000_000 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(LocationData(35.68, 139.76), events["onLocationUpdate"]!!.single())
        // The location time of 1_700_000_000_000 ms is logged as 1_700_000_000, in seconds.
        assertEquals(1_700_000_000L, LogDao.getInstance().getLocationLogsDescending(Long.MAX_VALUE, 1).single().locationDate)
    }

    @Test
    fun tokenAndExtraInfoAreStoredAndSentToTheServer() {
        initialize()
        assertEquals(listOf(ApiResponse(true, "FCM token registered successfully")), call("registerFcmToken", FcmTokenMessage("token-1")))
        // A null extra value is stored as an empty string, both in the local settings and on the
        // server.
        assertEquals(listOf(ApiResponse(true, "Extra info set successfully")), call("setExtraInfo", ExtraInfoMessage("member", null)))
        // The server receives the extra info asynchronously, so the test waits before reading the
        // settings and the server maps.
        await { server.extraInfo.isNotEmpty() }
        val settings = BbSettingsDao.getInstance().getBbSettings()
        assertEquals(listOf("token-1", "member", ""), listOf(settings.fcmToken, settings.extraName, settings.extraValue))
        assertEquals(mapOf(settings.userId to "token-1"), server.tokens)
        assertEquals("member" to "", server.extraInfo[settings.userId])
    }

    @Test
    fun theAppOpenedFromAContentNotificationOpensTheContent() {
        // The messaging service stores a new token in the settings directly, with no initialize
        // first.
        val service = Robolectric.buildService(ValneRioMessagingService::class.java).create().get()
        service.onNewToken("token-2")
        assertEquals("token-2", BbSettingsDao.getInstance().getBbSettings().fcmToken)
        BbManager.getInstance(app).sendNotificationToApp(ResultStatusCode.BB_SERVER_ERROR, "down")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(NotificationData(100, "down"), events["onNotification"]!!.single())
        // A message without the bb_ keys posts no notification.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", "other") ; putString("title", "not ours") }))
        assertEquals(0, shadowOf(notifications).allNotifications.size)
        // A message carrying bb_content_id, bb_title and bb_url posts a notification. Its content
        // intent is read back and used to launch MainActivity.
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("bb_content_id", "301"); putString("bb_title", "Sale"); putString("bb_url", "https://example.com/sale") }))
        val opened = shadowOf(shadowOf(notifications).allNotifications.single().contentIntent).savedIntent

        val launched = Robolectric.buildActivity(MainActivity::class.java, opened).setup().get()
        // Launched from that intent, the activity opens the content URL and logs content 301. A
        // plain main launch opens nothing.
        assertEquals("https://example.com/sale", shadowOf(launched).nextStartedActivity.dataString)
        assertEquals(301L, LogDao.getInstance().getContentsLogsDescending(Long.MAX_VALUE, 10).single().contentsId)
        Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get().let { assertNull(shadowOf(it).nextStartedActivity) }
    }

    @Test
    fun bootStartsNothing() {
        // The receiver is declared for the boot broadcast, yet receiving it starts no service and
        // no activity.
        assertTrue(app.packageManager.queryBroadcastReceivers(Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.packageName), 0)
            .any { it.activityInfo.name == BootReceiver::class.java.name })
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNull(shadowOf(app).nextStartedService)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
