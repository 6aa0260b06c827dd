// Stand-in for the Flutter engine (a host that can't run here): only what this project calls.
package io.flutter.embedding.engine.plugins;

/** The plugins attached to an engine. */
public interface PluginRegistry {
    void add(FlutterPlugin plugin);

    FlutterPlugin get(Class<? extends FlutterPlugin> pluginClass);
}
