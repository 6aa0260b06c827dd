/*
 * Connects the camera proxy APIs to an engine: attaching builds a registrar on the engine's
 * messenger and opens its channels, and detaching closes them.
 */
package io.flutter.plugins.camerax;

import androidx.annotation.NonNull;
import io.flutter.embedding.engine.plugins.FlutterPlugin;

/** Sets up the proxy APIs on the engine's messenger. */
public final class CameraAndroidCameraxPlugin implements FlutterPlugin {
  private ProxyApiRegistrar proxyApiRegistrar;

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
    proxyApiRegistrar = new ProxyApiRegistrar(binding.getBinaryMessenger());
    proxyApiRegistrar.setUp();
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // onAttachedToEngine must have run first, or the registrar is still null here.
    proxyApiRegistrar.tearDown();
  }

  public ProxyApiRegistrar getProxyApiRegistrar() {
    return proxyApiRegistrar;
  }
}
