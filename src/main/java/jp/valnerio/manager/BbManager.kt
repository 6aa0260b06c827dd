/*
 * Runs the SDK's monitoring. A low-latency BLE scan and GPS and network location updates feed an
 * in-memory map of beacons in range, keyed by uuid, major and minor. A beacon's first advert
 * starts a server lookup on one background thread. The answer is logged as an enter, reported to
 * the delegate and, with auto-notify on, posted as notifications. A main-thread check every five
 * seconds drops beacons unseen for thirty seconds and logs exits for those the server knew. Logs
 * and settings go through the DAOs, which open the database with the context handed to
 * SQLiteManager in the constructor.
 */
package jp.valnerio.manager

import android.app.Activity
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.bluetooth.BluetoothManager
import android.bluetooth.le.ScanCallback
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.net.Uri
import android.os.BatteryManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Executors
import jp.valnerio.Define
import jp.valnerio.activity.BbTermsActivity
import jp.valnerio.dao.BbSettingsDao
import jp.valnerio.dao.LogDao
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.BeaconEvent
import jp.valnerio.enumurate.ContentLogCategory
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.enumurate.TargetBeaconFlag
import jp.valnerio.manager.database.SQLiteManager
import jp.valnerio.service.BbForegroundService
import jp.valnerio.utils.LogUtil
import jp.valnerio.worker.api.wildcardbeacon.ResponseData
import org.json.JSONObject
import kotlin.math.pow

/**
 * The SDK's entry point, one per process. While monitoring it scans for iBeacon adverts and
 * follows the location; a beacon coming in range is looked up once at the beacon server, reported
 * to the delegate and logged, and its contents are notified when isAutoNotifyBeaconContent.
 * A beacon not seen for EXIT_TIMEOUT_MS has left the range.
 */
class BbManager private constructor(private val context: Context) {

    /**
     * Receives every report. Location fixes and exits arrive from the main looper, while beacon
     * finds and server errors arrive from the executor thread.
     */
    var delegate: IBbManager? = null

    /**
     * Read only by startMonitoring, so a change takes effect at the next start. The notification
     * fields below are read each time the foreground service builds its notification.
     */
    var isForeground = false
    var foregroundNotificationResId = 0
    var foregroundNotificationColor = Color.BLACK
    var foregroundNotificationTitle = ""
    var foregroundNotificationMessage = ""
    var foregroundNotificationGroupKey = ""

    /**
     * Read on the executor during each new beacon's lookup. It sets the noticed flag of the enter
     * log and decides whether the beacon's contents are posted.
     */
    var isAutoNotifyBeaconContent = false

    /**
     * Set by setNotificationChannel; while it is null, channelId creates and uses the SDK's
     * default channel.
     */
    private var notificationChannelId: String? = null

    private val logDao: LogDao
    private val settingsDao: BbSettingsDao
    /**
     * A single thread, so lookups and posts run in the order they are submitted and never on the
     * main thread.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val handler = Handler(Looper.getMainLooper())
    private val notificationManager = context.getSystemService(NotificationManager::class.java)
    /**
     * Keyed "uuid:major:minor". Scan results, exitCheck and stopMonitoring change the map itself,
     * while the executor only writes the volatile fields of its values.
     */
    private val beaconsInRange = HashMap<String, BeaconInRange>()
    /**
     * The latest fix from either provider, used by every log whatever its age; until the first
     * fix, the logs' location fields are null.
     */
    private var lastLocation: Location? = null
    /**
     * Guards start and stop, so repeated calls neither register twice nor unregister what was
     * never registered.
     */
    private var monitoring = false

    init {
        // Set before anything else, so any database access by the DAOs from here on has a context
        // to open with.
        SQLiteManager.instance.setContext(context)
        logDao = LogDao.getInstance()
        settingsDao = BbSettingsDao.getInstance()
        // The server URL and basic-auth credentials come from the manifest's application
        // meta-data; a missing bundle or key leaves each one empty.
        val metaData = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
        Define.ATBMS_SERVER = metaData?.getString(Define.META_SERVER_URL) ?: ""
        Define.ATBMS_SERVER_BASICAUTH_USER = metaData?.getString(Define.META_BASICAUTH_USER) ?: ""
        Define.ATBMS_SERVER_BASICAUTH_PASS = metaData?.getString(Define.META_BASICAUTH_PASS) ?: ""
    }

    /** Stores the key; the terms-of-use screen opens while the terms are not agreed. */
    fun initialize(apiKey: String) {
        // The key is saved before the terms check, so the terms screen and later lookups can read
        // it from the settings row.
        settingsDao.setBbSettings(apiKey, null, null, null, null, null)
        // A null agreed time means the terms were never agreed. The activity is started from the
        // application context, which is why it needs FLAG_ACTIVITY_NEW_TASK.
        if (settingsDao.getBbSettings().termsAgreedTime == null) {
            context.startActivity(Intent(context, BbTermsActivity::class.java).putExtra(BbTermsActivity.KEY_API_KEY, apiKey).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    /**
     * Only the id is kept. The app must have created the channel itself, because channelId creates
     * only the SDK's own channel.
     */
    fun setNotificationChannel(channel: NotificationChannel) {
        notificationChannelId = channel.id
    }

    fun startMonitoring() {
        if (monitoring) {
            return
        }
        monitoring = true
        // The service is started first so that it can call startForeground with the manager's
        // notification.
        if (isForeground) {
            context.startForegroundService(Intent(context, BbForegroundService::class.java))
        }
        val settings = ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build()
        // A null filter reports every advert, and onAdvert keeps only the iBeacon ones. The ?.
        // chain skips the scan when there is no adapter or no scanner.
        context.getSystemService(BluetoothManager::class.java).adapter?.bluetoothLeScanner?.startScan(null, settings, scanCallback)
        val locationManager = context.getSystemService(LocationManager::class.java)
        // Both providers feed the same listener every ten seconds with no distance threshold, so
        // lastLocation holds whichever reported last.
        for (provider in listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
            locationManager.requestLocationUpdates(provider, LOCATION_INTERVAL_MS, 0f, locationListener, Looper.getMainLooper())
        }
        // The first exit check runs five seconds after the start, and exitCheck reposts itself
        // from then on.
        handler.postDelayed(exitCheck, EXIT_CHECK_INTERVAL_MS)
    }

    fun stopMonitoring() {
        if (!monitoring) {
            return
        }
        monitoring = false
        context.getSystemService(BluetoothManager::class.java).adapter?.bluetoothLeScanner?.stopScan(scanCallback)
        context.getSystemService(LocationManager::class.java).removeUpdates(locationListener)
        handler.removeCallbacks(exitCheck)
        // Clearing the map logs no exits, and a beacon still in range at the next start counts as
        // a new enter and is looked up again.
        beaconsInRange.clear()
        // Called unconditionally; stopping a service that is not running does nothing.
        context.stopService(Intent(context, BbForegroundService::class.java))
    }

    /**
     * The token is saved locally, then posted on the executor together with the key and the device
     * id that send adds.
     */
    fun registerFcmToken(token: String) {
        settingsDao.setBbSettings(null, token, null, null, null, null)
        send(Define.ATBMS_SERVER_REQUEST_FCM_TOKEN, mapOf("token" to token))
    }

    /**
     * The last name and value are stored and then posted as the name and value form fields.
     */
    fun setExtraInfo(name: String, value: String) {
        settingsDao.setBbSettings(null, null, null, name, value, null)
        send(Define.ATBMS_SERVER_REQUEST_EXTRA_INFO, mapOf("name" to name, "value" to value))
    }

    /**
     * Extras of a content notification posted by this manager open the content and write a
     * contents log; any other extras do nothing.
     */
    fun onReceiveNotificationIntentExtras(activity: Activity, extras: Bundle?) {
        // getLong gives -1 when the key is absent, so both a null bundle and a bundle from any
        // other notification stop here.
        val contentId = extras?.getLong(EXTRA_CONTENT_ID, -1L) ?: return
        if (contentId < 0) {
            return
        }
        val location = lastLocation
        // Capacity is a percentage, stored as a fraction from 0 to 1, so 85 becomes 0.85.
        val battery = context.getSystemService(BatteryManager::class.java).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) / 100f
        // The time is in epoch seconds, and group, user group and time lag are 0. A content that
        // came from a push carries beacon id 0, set in onReceiveRemoteMessageData.
        logDao.registerContentsLog(ContentLogCategory.OPENED, contentId, extras.getLong(EXTRA_BEACON_ID), 0, 0, System.currentTimeMillis() / 1000,
            location?.latitude, location?.longitude, location?.altitude, location?.accuracy, location?.verticalAccuracyMeters, 0, battery)
        val url = extras.getString(EXTRA_CONTENT_URL)
        // An empty or missing URL only writes the log; otherwise the URL opens in whatever app
        // handles it.
        if (!url.isNullOrEmpty()) {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
        }
    }

    /** A push from the beacon server carries a content id. */
    fun isBBRemoteMessageData(data: Map<String, String>): Boolean = data[REMOTE_CONTENT_ID]?.toLongOrNull() != null

    fun onReceiveRemoteMessageData(data: Map<String, String>) {
        // Data without a numeric content id is ignored. A missing title or URL becomes an empty
        // string, and the beacon id is 0.
        val contentId = data[REMOTE_CONTENT_ID]?.toLongOrNull() ?: return
        postContent(contentId, data[REMOTE_TITLE] ?: "", data[REMOTE_URL] ?: "", 0)
    }

    /**
     * Runs on the caller's thread, and without a delegate the report is dropped.
     */
    fun sendNotificationToApp(code: ResultStatusCode, message: String) {
        delegate?.notification(code, message)
    }

    /**
     * Called by BbForegroundService. An empty group key becomes null, so the notification joins no
     * group.
     */
    internal fun buildForegroundNotification(): Notification {
        return Notification.Builder(context, channelId())
            .setSmallIcon(smallIcon())
            .setColor(foregroundNotificationColor)
            .setContentTitle(foregroundNotificationTitle)
            .setContentText(foregroundNotificationMessage)
            .setGroup(foregroundNotificationGroupKey.ifEmpty { null })
            .setOngoing(true)
            .build()
    }

    /**
     * Receives every advert of the unfiltered scan. A failure to start is logged as a SCAN_ERROR
     * row and reported to the app with its error code.
     */
    private val scanCallback = object : ScanCallback() {
        override fun onScanResult(callbackType: Int, result: ScanResult) {
            onAdvert(result)
        }

        override fun onScanFailed(errorCode: Int) {
            logDao.registerScanErrorLog(TargetBeaconFlag.BEACON, BeaconEvent.SCAN_ERROR, System.currentTimeMillis() / 1000, "scan failed: $errorCode")
            sendNotificationToApp(ResultStatusCode.BB_SCAN_ERROR, "scan failed: $errorCode")
        }
    }

    /**
     * Runs on the main looper for both providers. Each fix is kept for later logs, then logged
     * with its fix time, the current time in epoch seconds and its provider name, and then handed
     * to the delegate.
     */
    private val locationListener = LocationListener { location ->
        lastLocation = location
        logDao.registerLocationLogs(location.latitude, location.longitude, location.altitude, location.accuracy, location.verticalAccuracyMeters,
            location.time / 1000, System.currentTimeMillis() / 1000, location.provider ?: "")
        delegate?.didUpdateLocations(location)
    }

    /**
     * Runs on the main thread every five seconds. A beacon last seen at elapsed 100000 ms is still
     * kept at 130000 (30000 is not over 30000) and removed at the next check, 135000.
     */
    private val exitCheck = object : Runnable {
        override fun run() {
            val now = SystemClock.elapsedRealtime()
            // filterValues builds a new map, so removing entries from beaconsInRange inside the
            // loop is allowed.
            val gone = beaconsInRange.filterValues { now - it.lastSeen > EXIT_TIMEOUT_MS }
            for ((key, beacon) in gone) {
                beaconsInRange.remove(key)
                // A beacon with no response is dropped with no log or report, whether its lookup
                // failed or has not finished.
                val response = beacon.response ?: continue
                val location = lastLocation
                // Uses the same argument layout as the enter log in lookUp, but with 0 where that
                // call passes the notice flag and the distance, and null where it passes rssi.
                logDao.registerBeaconLog(TargetBeaconFlag.BEACON, BeaconEvent.EXIT, System.currentTimeMillis() / 1000, response.beaconId, beacon.address, 0,
                    location?.latitude, location?.longitude, location?.altitude, location?.accuracy, location?.verticalAccuracyMeters, 0, null, response.groupIds, response.beaconId, 0f)
                delegate?.didBeaconExit(response.beaconId, groups(response), userGroups(response), contents(response))
            }
            // Reposted at the end of each run, so removeCallbacks in stopMonitoring ends the
            // cycle.
            handler.postDelayed(this, EXIT_CHECK_INTERVAL_MS)
        }
    }

    /** An iBeacon advert: Apple's company id, then 0x02 0x15, uuid, major, minor and tx power. */
    private fun onAdvert(result: ScanResult) {
        // Adverts without manufacturer data under this company id are ignored.
        val data = result.scanRecord?.getManufacturerSpecificData(APPLE_COMPANY_ID) ?: return
        // 23 bytes are needed: a 2-byte prefix, 16 for the uuid, 2 for major, 2 for minor and 1
        // for tx power, at indices 0 to 22.
        if (data.size < 23 || data[0] != 0x02.toByte() || data[1] != 0x15.toByte()) {
            return
        }
        // Bytes 2 to 9 and 10 to 17 give the uuid's high and low longs, read big-endian as
        // ByteBuffer does by default.
        val uuid = UUID(ByteBuffer.wrap(data, 2, 8).long, ByteBuffer.wrap(data, 10, 8).long).toString()
        // Major and minor are unsigned big-endian, so bytes 0x01 and 0x2C give 300.
        val major = ((data[18].toInt() and 0xff) shl 8) or (data[19].toInt() and 0xff)
        val minor = ((data[20].toInt() and 0xff) shl 8) or (data[21].toInt() and 0xff)
        val key = "$uuid:$major:$minor"
        // A known beacon only has its last-seen time refreshed, so no lookup or log repeats while
        // it stays in range.
        beaconsInRange[key]?.let {
            it.lastSeen = SystemClock.elapsedRealtime()
            return
        }
        val beacon = BeaconInRange(result.device.address, SystemClock.elapsedRealtime())
        // Put in the map before the lookup starts, so adverts that arrive during the lookup count
        // as repeats.
        beaconsInRange[key] = beacon
        // The tx power byte is signed. With tx -59 and rssi -69 the estimate is 10^((-59+69)/20) =
        // 10^0.5, about 3.16.
        val distance = 10.0.pow((data[22] - result.rssi) / 20.0).toFloat()
        // The lookup blocks on the network, so it runs on the executor; rssi and distance come
        // from the first advert only.
        executor.execute { lookUp(beacon, uuid, major, minor, result.rssi, distance) }
    }

    /**
     * When no ResponseData comes back, the enter is logged as an excluded beacon with its raw
     * identifiers. The entry stays in the map with no response, so it is not looked up again and
     * leaves silently 30 s after its last advert.
     */
    private fun lookUp(beacon: BeaconInRange, uuid: String, major: Int, minor: Int, rssi: Int, distance: Float) {
        val apiKey = settingsDao.getBbSettings().apiKey ?: ""
        // Only the key is encoded. The uuid is UUID's lowercase hyphenated form, and major and
        // minor are decimal.
        val url = Define.ATBMS_SERVER_REQUEST_WILDCARD_BEACON + "?key=" + URLEncoder.encode(apiKey, "UTF-8") + "&uuid=$uuid&major=$major&minor=$minor"
        val response = ResponseData.fromJson(request(url, null))
        val location = lastLocation
        val now = System.currentTimeMillis() / 1000
        if (response == null) {
            logDao.registerExcludedBeaconLog(TargetBeaconFlag.EXCLUDED_BEACON, BeaconEvent.ENTER, now, uuid, major, minor, beacon.address,
                location?.latitude, location?.longitude, location?.altitude, location?.accuracy, location?.verticalAccuracyMeters, 0, rssi, distance)
            return
        }
        // Set before the reports, so exitCheck on the main thread can log the exit of this beacon;
        // the field is volatile for that cross-thread read.
        beacon.response = response
        // The notice flag is 1 when this enter's contents are auto-posted, and 0 otherwise.
        logDao.registerBeaconLog(TargetBeaconFlag.BEACON, BeaconEvent.ENTER, now, response.beaconId, beacon.address, if (isAutoNotifyBeaconContent) 1 else 0,
            location?.latitude, location?.longitude, location?.altitude, location?.accuracy, location?.verticalAccuracyMeters, 0, rssi, response.groupIds, response.beaconId, distance)
        val attributes = HashMap<String, String>()
        // An empty attributes string means no attributes; otherwise each key of the JSON object is
        // read as a string.
        if (response.attributesJson.isNotEmpty()) {
            val json = JSONObject(response.attributesJson)
            json.keys().forEach { attributes[it] = json.getString(it) }
        }
        delegate?.didBeaconFound(response.beaconId, rssi, groups(response), userGroups(response), contents(response), attributes)
        if (isAutoNotifyBeaconContent) {
            // Each content is posted as its own notification and replaces any earlier one with the
            // same content id.
            response.contents.forEach { postContent(it.id, it.title, it.url, response.beaconId) }
        }
    }

    /** Posts a content as a notification that opens the app with the content in its extras. */
    private fun postContent(contentId: Long, title: String, url: String, beaconId: Long) {
        // The notification reopens the app's launch activity, so an app without a launch intent
        // gets no notification.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName) ?: return
        intent.putExtra(EXTRA_CONTENT_ID, contentId).putExtra(EXTRA_CONTENT_URL, url).putExtra(EXTRA_BEACON_ID, beaconId)
        // The content id serves as both request code and notification id. With
        // FLAG_UPDATE_CURRENT, a repost of the same content also updates the extras of the earlier
        // pending intent.
        val pendingIntent = PendingIntent.getActivity(context, contentId.toInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notification = Notification.Builder(context, channelId())
            .setSmallIcon(smallIcon())
            .setContentTitle(title)
            .setContentText(url)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .build()
        // The URL doubles as the text. A tap brings the extras back, which reach
        // onReceiveNotificationIntentExtras when the app passes them on.
        notificationManager.notify(contentId.toInt(), notification)
    }

    /** The channel the app set, else the SDK's own. */
    private fun channelId(): String {
        // Runs on every call without an app channel. Re-creating an existing channel keeps the
        // user's settings for it.
        return notificationChannelId ?: DEFAULT_CHANNEL_ID.also {
            notificationManager.createNotificationChannel(NotificationChannel(it, "Beacon", NotificationManager.IMPORTANCE_DEFAULT))
        }
    }

    /**
     * When the foreground resource id is set, it is also the content notifications' icon;
     * otherwise the platform's Bluetooth icon is used.
     */
    private fun smallIcon() = if (foregroundNotificationResId != 0) foregroundNotificationResId else android.R.drawable.stat_sys_data_bluetooth

    /**
     * Posts the fields with the API key and this device's id, made once and kept, off the main
     * thread.
     */
    private fun send(url: String, fields: Map<String, String>) {
        // Settings are read on the executor, after any save submitted earlier on the caller's
        // thread. A missing user id is made as a random UUID and saved, so every later post sends
        // the same one. Fields come after key and user_id in the map sum, so a field with either
        // name would replace it.
        executor.execute {
            val settings = settingsDao.getBbSettings()
            val userId = settings.userId ?: UUID.randomUUID().toString().also { settingsDao.setBbSettings(null, null, null, null, null, it) }
            request(url, mapOf("key" to (settings.apiKey ?: ""), "user_id" to userId) + fields)
        }
    }

    /** GET, or POST of a form; the JSON answer, or null with the reason sent to the app. */
    private fun request(url: String, form: Map<String, String>?): JSONObject? {
        // Failures are reported through the delegate on the calling thread, then null is returned.
        // A 404 returns null without a report, which lookUp treats as a beacon the server does not
        // know.
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            if (form != null) {
                connection.requestMethod = "POST"
                connection.doOutput = true
                // Builds URL-encoded key=value pairs joined by &, so name "a b" becomes name=a+b.
                val body = form.entries.joinToString("&") { URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8") }
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // A 404 is a plain not-found and is not reported to the app.
            if (connection.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                return null
            }
            if (connection.responseCode != HttpURLConnection.HTTP_OK) {
                sendNotificationToApp(ResultStatusCode.BB_SERVER_ERROR, "HTTP ${connection.responseCode} from $url")
                return null
            }
            return JSONObject(connection.inputStream.bufferedReader().readText())
        } catch (e: IOException) {
            LogUtil.printStackTrace(e)
            sendNotificationToApp(ResultStatusCode.BB_SERVER_ERROR, e.toString())
            return null
        } finally {
            // Runs on every path, including the early returns.
            connection?.disconnect()
        }
    }

    /**
     * These three map the server's answer types to the types handed to the delegate, keeping their
     * order.
     */
    private fun groups(response: ResponseData) = response.groups.map { GroupInfo(it.id, it.name) }

    private fun userGroups(response: ResponseData) = response.usergroups.map { UserGroupInfo(it.id, it.name) }

    private fun contents(response: ResponseData) = response.contents.map { ContentInfo(it.id, it.title, it.url) }

    /**
     * lastSeen is written by onAdvert and read by exitCheck, and response is written on the
     * executor; both are volatile so each thread sees the other's latest write.
     */
    private class BeaconInRange(val address: String, @Volatile var lastSeen: Long) {
        @Volatile
        var response: ResponseData? = null
    }

    companion object {
        /**
         * Extras keys of content notifications; the app passes the launch intent's extras back to
         * onReceiveNotificationIntentExtras.
         */
        const val EXTRA_CONTENT_ID = "jp.valnerio.extra.CONTENT_ID"
        const val EXTRA_CONTENT_URL = "jp.valnerio.extra.CONTENT_URL"
        const val EXTRA_BEACON_ID = "jp.valnerio.extra.BEACON_ID"

        /**
         * Keys of a push's data map; only the content id is required.
         */
        const val REMOTE_CONTENT_ID = "bb_content_id"
        const val REMOTE_TITLE = "bb_title"
        const val REMOTE_URL = "bb_url"

        private const val DEFAULT_CHANNEL_ID = "jp.valnerio.contents"
        private const val APPLE_COMPANY_ID = 0x004C
        private const val LOCATION_INTERVAL_MS = 10_000L
        private const val EXIT_CHECK_INTERVAL_MS = 5_000L
        /**
         * Checked every EXIT_CHECK_INTERVAL_MS, so an exit is reported 30 to 35 s after a beacon's
         * last advert.
         */
        const val EXIT_TIMEOUT_MS = 30_000L

        /**
         * Set once, under the companion's lock, in getInstance.
         */
        private var instance: BbManager? = null

        /** Created on first use with the application context, which it hands to SQLiteManager. */
        fun getInstance(context: Context): BbManager {
            // The read outside the lock skips locking once the instance exists; later calls ignore
            // their context.
            return instance ?: synchronized(this) {
                instance ?: BbManager(context.applicationContext).also { instance = it }
            }
        }
    }
}
