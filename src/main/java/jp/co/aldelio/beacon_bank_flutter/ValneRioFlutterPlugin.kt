/*
 * Connects BbManager to Flutter by acting both as the manager's delegate and as the handler for
 * ValneRioHostApi calls once attached to an engine. Each delegate callback becomes a plain data
 * object that is sent through ValneRioFlutterApi on the main executor. Host calls from Dart
 * configure the manager, pass tokens and extra info, and start or stop monitoring, each returning
 * an ApiResponse. The attached Activity supplies a context and the intents to inspect, with the
 * engine binding as fallback context. flutterApi stays null until onAttachedToEngine runs, so
 * events arriving earlier are dropped.
 */
package jp.co.aldelio.beacon_bank_flutter

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.PluginRegistry
import java.util.concurrent.Executor
import jp.valnerio.entities.coordination.ContentInfo
import jp.valnerio.entities.coordination.GroupInfo
import jp.valnerio.entities.coordination.UserGroupInfo
import jp.valnerio.enumurate.ResultStatusCode
import jp.valnerio.manager.BbManager
import jp.valnerio.manager.IBbManager

class ValneRioFlutterPlugin: FlutterPlugin, IBbManager, ValneRioHostApi, ActivityAware,
    PluginRegistry.NewIntentListener {
  /**
   * Set in onAttachedToEngine and cleared on detach, and while it is null the delegate callbacks
   * skip their send.
   */
  private var flutterApi: ValneRioFlutterApi? = null
  private var flutterPluginBinding: FlutterPlugin.FlutterPluginBinding? = null
  private var activity: Activity? = null

  // アプリケーションコンテキストを取得するヘルパーメソッド
  private fun getApplicationContext(): Context? {
    // Prefers the Activity's application context and falls back to the binding's, so this returns
    // null only when neither is attached.
    return activity?.applicationContext ?: flutterPluginBinding?.applicationContext
  }

  // BbManagerのインスタンスを取得するヘルパーメソッド
  private fun getBbManager(): BbManager? {
    // The manager is fetched again on every call, so before any attach each helper yields null and
    // callers skip their work instead of failing.
    getApplicationContext()?.let { context ->
      return BbManager.getInstance(context)
    }
    return null
  }

  // メインエグゼキュータを取得するヘルパーメソッド
  private fun getMainExecutor(): Executor? {
    return getApplicationContext()?.mainExecutor
  }

  override fun onAttachedToEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    flutterPluginBinding = binding

    // No Activity exists yet at this point, so the manager is reached through the binding's
    // context.
    getBbManager()?.delegate = this

    flutterApi = ValneRioFlutterApi(binding.binaryMessenger)
    ValneRioHostApi.setUp(binding.binaryMessenger, this)
  }
  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    binding.addOnNewIntentListener(this)
    // 通知から開かれたことを判定させるためにactivityが必要
    activity = binding.activity

    val intent = binding.activity.intent
    // The launching intent is checked straight away, while later intents arrive through
    // onNewIntent.
    handleIntent(intent)
  }

  override fun onDetachedFromActivity() {
    activity = null
  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
    activity = binding.activity
    // Unlike onAttachedToActivity, this does not re-handle the current intent after a
    // configuration change.
    binding.addOnNewIntentListener(this)
  }

  override fun onDetachedFromActivityForConfigChanges() {
    activity = null
  }

  override fun onNewIntent(intent: Intent): Boolean {
    return handleIntent(intent)
  }

  private fun handleIntent(intent: Intent): Boolean {
    // With no Activity the intent is skipped; otherwise the manager gets the Activity together
    // with the intent's extras, which may be null.
    val activity = this.activity ?: return true
    getBbManager()?.onReceiveNotificationIntentExtras(activity,intent.extras)
    return true
  }

  override fun onDetachedFromEngine(binding: FlutterPlugin.FlutterPluginBinding) {
    // Undoes onAttachedToEngine, so the manager and the messenger no longer hold this engine.
    getBbManager()?.takeIf { it.delegate === this }?.delegate = null
    ValneRioHostApi.setUp(binding.binaryMessenger, null)
    flutterApi = null
    flutterPluginBinding = null
  }

  override fun didBeaconFound(
    beaconId: Long,
    rssi: Int,
    groups: List<GroupInfo>,
    userGroups: List<UserGroupInfo>,
    contents: List<ContentInfo>,
    attributes: Map<String, String>
  ) {
    // Copies the manager's entities field by field into message types, widening rssi from Int to
    // Long, so -70 becomes -70L.
    val beaconFoundData = BeaconFoundData(
      beaconId = beaconId,
      rssi = rssi.toLong(),
      groups = groups.map { BbGroupInfo(it.id, it.name) },
      userGroups = userGroups.map { BbUserGroupInfo(it.id, it.name) },
      contents = contents.map { BbContentInfo(it.id, it.title, it.url) },
      attributes = attributes.mapValues { it.value }  // Map<String, String> -> Map<String?, String?> に変換
    )

    // メインスレッドで実行
    getMainExecutor()?.execute{
      flutterApi?.onBeaconFound(beaconFoundData) { }
    }
  }

  override fun didBeaconExit(
    beaconId: Long,
    groups: List<GroupInfo>,
    userGroups: List<UserGroupInfo>,
    contents: List<ContentInfo>
  ) {
    val beaconExitData = BeaconExitData(
      beaconId = beaconId,
      rssi = 0, // Android版では利用不可のため0を設定
      groups = groups.map { BbGroupInfo(it.id, it.name) },
      userGroups = userGroups.map { BbUserGroupInfo(it.id, it.name) },
      contents = contents.map { BbContentInfo(it.id, it.title, it.url) },
      attributes = mapOf() // Android版では利用不可のため空を設定
    )

    // メインスレッドで実行
    getMainExecutor()?.execute{
      flutterApi?.onBeaconExit(beaconExitData) { }
    }
  }

  override fun didUpdateLocations(location: android.location.Location) {
    val locationData = LocationData(
      latitude = location.latitude,
      longitude = location.longitude
    )

    // メインスレッドで実行
    getMainExecutor()?.execute{
      flutterApi?.onLocationUpdate(locationData) { }
    }
  }

  override fun notification(code: ResultStatusCode, message: String) {
    val notificationData = NotificationData(
      code = code.code,
      message = message
    )

    // メインスレッドで実行
    getMainExecutor()?.execute{
      flutterApi?.onNotification(notificationData) { }
    }
  }

  /**
   * Each step performs its own getBbManager lookup, so with no context every setting is skipped
   * without an error.
   */
  override fun initialize(message: InitializeMessage) {
    // API Keyの設定
    getBbManager()?.initialize(message.apiKey)

    getBbManager()?.isForeground = true
    getBbManager()?.foregroundNotificationResId = 0
    getBbManager()?.foregroundNotificationColor = Color.GREEN
    getBbManager()?.foregroundNotificationTitle = "Beacon Scan"
    getBbManager()?.foregroundNotificationMessage = "Service running in foreground"
    getBbManager()?.foregroundNotificationGroupKey = ""

    // 通知チャンネルを設定する
    // ここで渡すチャンネルは、プラグインの利用側でよしなに設定したもの
    getApplicationContext()?.let { context ->
      val manager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
      val channel = manager?.getNotificationChannel(message.androidNotificationChannel)
      // The channel must already exist under the id passed from Dart; if the lookup finds none,
      // the manager's channel is left unchanged.
      if (channel != null) {
        getBbManager()?.setNotificationChannel(channel)
      }
    }



    // 自動通知を有効化
    getBbManager()?.isAutoNotifyBeaconContent = true
  }

  override fun registerFcmToken(message: FcmTokenMessage): ApiResponse {
    val token = message.token
    getBbManager()?.registerFcmToken(token)
    // success is always true, even when BbManager was null and nothing ran.
    return ApiResponse(success=true,message = "FCM token registered successfully")
  }

  override fun setExtraInfo(message: ExtraInfoMessage):ApiResponse {
    val name = message.extra1
    // A null extra2 is passed on as an empty string because the value given to the manager is
    // non-null.
    val value:String = message.extra2 ?: ""
    getBbManager()?.setExtraInfo(name,value)
    return ApiResponse(success=true,message = "Extra info set successfully")
  }

  override fun startMonitoring(): ApiResponse {
    getBbManager()?.startMonitoring()
    return ApiResponse(success=true,message = "Monitoring started successfully")
  }

  override fun stopMonitoring(): ApiResponse {
    getBbManager()?.stopMonitoring()
    return ApiResponse(success=true,message = "Monitoring stopped successfully")
  }
}
