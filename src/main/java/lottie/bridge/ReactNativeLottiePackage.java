/*
 * Registers the Lottie view manager with React Native through the lazy package interface and holds
 * settings for the Lottie bridge that apply across the process. The settings are static fields
 * with getters and setters, so every package instance and every caller shares them, and the
 * setters do no locking. Only one view manager, named LottieAnimationView, is exposed, and the
 * package provides no native modules.
 */
package lottie.bridge;

import androidx.annotation.Nullable;

import com.airbnb.android.react.lottie.LottieAnimationViewManager;
import com.facebook.react.BaseLazyPackage;
import com.facebook.react.bridge.ModuleSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.model.ReactModuleInfo;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import logging.AppLogger;

public class ReactNativeLottiePackage extends BaseLazyPackage {

  public static final String TAG = "ReactNativeLottiePackage";

  /**
   * Defaults: frame and bitmap caches on, cache size 10, dynamic shapes and text layers on.
   */
  private static boolean frameCacheEnabled = true;
  private static boolean bitmapCacheEnabled = true;
  private static int cacheSize = 10;
  private static boolean dynamicShapesEnabled = true;
  private static boolean textLayersEnabled = true;

  /**
   * A Boolean wrapper is used so that null can mean not set yet, which setAsyncRenderingOverride
   * relies on.
   */
  private static Boolean asyncRenderingOverride;

  /**
   * Stays null until setSoftRenderModeConfig is called, which is why its getter is marked
   * nullable.
   */
  private static SoftRenderConfig softRenderModeConfig = null;

  public ReactNativeLottiePackage() { }

  public static boolean isFrameCacheEnabled() {
    return frameCacheEnabled;
  }

  public static boolean isBitmapCacheEnabled() {
    return bitmapCacheEnabled;
  }

  public static boolean isAsyncRenderingOverride() {
    // The null check stops unboxing from throwing when nothing has been set; unset reads as false.
    return asyncRenderingOverride != null && asyncRenderingOverride;
  }

  public static boolean isDynamicShapesEnabled() {
    return dynamicShapesEnabled;
  }

  public static boolean isTextLayersEnabled() {
    return textLayersEnabled;
  }

  public static int getCacheSize() {
    return cacheSize;
  }

  @Nullable
  public static SoftRenderConfig getSoftRenderModeConfig() {
    return softRenderModeConfig;
  }

  public static void setCacheSize(int size) {
    // Zero or negative sizes are ignored and the previous value stays, so setCacheSize(0) leaves
    // 10.
    if (size <= 0)
      return;
    cacheSize = size;
  }

  public static void setFrameCacheEnabled(boolean enabled) {
    frameCacheEnabled = enabled;
  }

  public static void setBitmapCacheEnabled(boolean enabled) {
    bitmapCacheEnabled = enabled;
  }

  public static void setDynamicShapesEnabled(boolean enabled) {
    dynamicShapesEnabled = enabled;
  }

  public static void setTextLayersEnabled(boolean enabled) {
    textLayersEnabled = enabled;
  }

  public static void setSoftRenderModeConfig(SoftRenderConfig config) {
    AppLogger.log(TAG, "setSoftRenderModeConfig: " + config);
    softRenderModeConfig = config;
  }

  // Only the first value set is kept
  public static void setAsyncRenderingOverride(boolean override) {
    // A first call with false also locks the value, so a later call with true has no effect.
    if (asyncRenderingOverride != null)
      return;
    asyncRenderingOverride = override;
  }

  @Override
  public List<ViewManager> createViewManagers(
      ReactApplicationContext reactContext) {
    // Returns a fresh manager instance on each call.
    return Collections.<ViewManager>singletonList(
      new LottieAnimationViewManager()
    );
  }

  @Override
  public List<ModuleSpec> getNativeModules(ReactApplicationContext reactContext) {
    return Collections.<ModuleSpec>emptyList();
  }

  @Override
  public Map<String, ReactModuleInfo> getReactModuleInfos() {
    return Collections.emptyMap();
  }

  @Nullable
  @Override
  public List<String> getViewManagerNames(ReactApplicationContext reactApplicationContext) {
    // This name is reported to the lazy package machinery, and getViewManagers supplies the spec
    // that builds it.
    return Arrays.asList("LottieAnimationView");
  }

  @Override
  public List<ModuleSpec> getViewManagers(ReactApplicationContext reactApplicationContext) {
    // The constructor reference is passed as a provider, so the manager is only built when React
    // Native asks for it.
    return Collections.singletonList(
            ModuleSpec.viewManagerSpec(
                    LottieAnimationViewManager::new
            )
    );
  }
}
