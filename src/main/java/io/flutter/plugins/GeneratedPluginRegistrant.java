/*
 * Attaches the app's three native plugins to a Flutter engine. Each add runs in its own try block.
 * If one plugin's constructor or attach step throws, the exception is logged under TAG and the
 * other plugins still register, so the engine runs without the failed one. Plugins attach in the
 * order written here.
 */
package io.flutter.plugins;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import io.flutter.embedding.engine.FlutterEngine;

/**
 * Registers the plugins of this app with the engine, one at a time: a plugin that fails to
 * register does not keep the others out.
 */
@Keep
public final class GeneratedPluginRegistrant {
  private static final String TAG = "GeneratedPluginRegistrant";
  public static void registerWith(@NonNull FlutterEngine flutterEngine) {
    try {
      flutterEngine.getPlugins().add(new jp.co.aldelio.beacon_bank_flutter.ValneRioFlutterPlugin());
    } catch (Exception e) {
      android.util.Log.e(TAG, "Error registering plugin beacon_bank_flutter, jp.co.aldelio.beacon_bank_flutter.ValneRioFlutterPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.camerax.CameraAndroidCameraxPlugin());
    } catch (Exception e) {
      android.util.Log.e(TAG, "Error registering plugin camera_android_camerax, io.flutter.plugins.camerax.CameraAndroidCameraxPlugin", e);
    }
    try {
      flutterEngine.getPlugins().add(new io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin());
    } catch (Exception e) {
      android.util.Log.e(TAG, "Error registering plugin google_mobile_ads, io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin", e);
    }
  }
}
