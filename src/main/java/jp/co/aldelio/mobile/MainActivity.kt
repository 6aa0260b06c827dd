/*
 * Starts the Flutter UI and registers the full-screen house native ad factory with the ads plugin
 * for as long as the engine lives.
 */
package jp.co.aldelio.mobile

import io.flutter.embedding.android.FlutterActivity
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugins.googlemobileads.GoogleMobileAdsPlugin

class MainActivity : FlutterActivity() {
    override fun configureFlutterEngine(flutterEngine: FlutterEngine) {
        super.configureFlutterEngine(flutterEngine)
        GoogleMobileAdsPlugin.registerNativeAdFactory(flutterEngine, FULL_SCREEN_HOUSE_AD_FACTORY_ID, FullScreenHouseAdFactory(context))
    }

    override fun cleanUpFlutterEngine(flutterEngine: FlutterEngine) {
        // Unregistered before super's cleanup, while the engine is still set up.
        GoogleMobileAdsPlugin.unregisterNativeAdFactory(flutterEngine, FULL_SCREEN_HOUSE_AD_FACTORY_ID)
        super.cleanUpFlutterEngine(flutterEngine)
    }
}
