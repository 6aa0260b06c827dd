// Stand-in for the mobile-ads Flutter plugin (an ad service, not rebuilt here): it keeps the
// native-ad factories by id and builds an ad's view with the factory Dart names.
package io.flutter.plugins.googlemobileads;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import java.util.HashMap;
import java.util.Map;

public class GoogleMobileAdsPlugin implements FlutterPlugin {
    private final Map<String, NativeAdFactory> nativeAdFactories = new HashMap<>();

    /**
     * The body is empty here, unlike the real plugin, which sets up its method channel with Dart
     * on attach.
     */
    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
    }

    public static boolean registerNativeAdFactory(FlutterEngine engine, String factoryId, NativeAdFactory factory) {
        GoogleMobileAdsPlugin plugin = (GoogleMobileAdsPlugin) engine.getPlugins().get(GoogleMobileAdsPlugin.class);
        if (plugin == null || plugin.nativeAdFactories.containsKey(factoryId)) {
            return false;
        }
        plugin.nativeAdFactories.put(factoryId, factory);
        return true;
    }

    public static NativeAdFactory unregisterNativeAdFactory(FlutterEngine engine, String factoryId) {
        GoogleMobileAdsPlugin plugin = (GoogleMobileAdsPlugin) engine.getPlugins().get(GoogleMobileAdsPlugin.class);
        return plugin == null ? null : plugin.nativeAdFactories.remove(factoryId);
    }

    /** What a native-ad load from Dart ends in: the named factory's view, or null when none. */
    public static NativeAdView loadNativeAd(FlutterEngine engine, String factoryId, NativeAd ad, Map<String, Object> customOptions) {
        GoogleMobileAdsPlugin plugin = (GoogleMobileAdsPlugin) engine.getPlugins().get(GoogleMobileAdsPlugin.class);
        NativeAdFactory factory = plugin == null ? null : plugin.nativeAdFactories.get(factoryId);
        return factory == null ? null : factory.createNativeAd(ad, customOptions);
    }
}
