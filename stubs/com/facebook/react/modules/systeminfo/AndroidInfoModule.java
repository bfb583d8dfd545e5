// Stand-in for the KRN fork's AndroidInfoModule, which replaces React Native's module of the same
// name: React Native 0.70's members (the "PlatformConstants" module: OS version, device, the dev
// server host, React Native's version, the UI mode), and the fork's privacy hook
// (setAgreePrivacyProvider, set by KrnManager): the device's serial and Android id reach pages only
// once the user has agreed to the privacy policy.
package com.facebook.react.modules.systeminfo;

import android.annotation.SuppressLint;
import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;

import com.facebook.fbreact.specs.NativePlatformConstantsAndroidSpec;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.turbomodule.core.interfaces.TurboModule;

import java.util.HashMap;
import java.util.Map;

@ReactModule(name = AndroidInfoModule.NAME)
@SuppressLint("HardwareIds")
public class AndroidInfoModule extends NativePlatformConstantsAndroidSpec implements TurboModule {
  public static final String NAME = "PlatformConstants";

  /** Whether the user has agreed to the privacy policy, asked at each read. */
  public interface AgreePrivacyProvider {
    boolean isAgreePrivacy();
  }

  private static volatile AgreePrivacyProvider sAgreePrivacyProvider;

  public static void setAgreePrivacyProvider(AgreePrivacyProvider provider) {
    sAgreePrivacyProvider = provider;
  }

  private static boolean isAgreePrivacy() {
    AgreePrivacyProvider provider = sAgreePrivacyProvider;
    return provider == null || provider.isAgreePrivacy();
  }

  public AndroidInfoModule(ReactApplicationContext reactContext) {
    super(reactContext);
  }

  private String uiMode() {
    UiModeManager uiModeManager = (UiModeManager) getReactApplicationContext().getSystemService(Context.UI_MODE_SERVICE);
    switch (uiModeManager == null ? Configuration.UI_MODE_TYPE_UNDEFINED : uiModeManager.getCurrentModeType()) {
      case Configuration.UI_MODE_TYPE_TELEVISION:
        return "tv";
      case Configuration.UI_MODE_TYPE_CAR:
        return "car";
      case Configuration.UI_MODE_TYPE_DESK:
        return "desk";
      case Configuration.UI_MODE_TYPE_WATCH:
        return "watch";
      case Configuration.UI_MODE_TYPE_NORMAL:
        return "normal";
      default:
        return "unknown";
    }
  }

  @Override
  public String getName() {
    return NAME;
  }

  @Override
  protected Map<String, Object> getTypedExportedConstants() {
    Map<String, Object> constants = new HashMap<>();
    constants.put("Version", Build.VERSION.SDK_INT);
    constants.put("Release", Build.VERSION.RELEASE);
    constants.put("Serial", isAgreePrivacy() ? Build.SERIAL : Build.UNKNOWN);
    constants.put("Fingerprint", Build.FINGERPRINT);
    constants.put("Model", Build.MODEL);
    constants.put("Manufacturer", Build.MANUFACTURER);
    constants.put("Brand", Build.BRAND);
    constants.put("ServerHost", AndroidInfoHelpers.getServerHost(getReactApplicationContext().getApplicationContext()));
    constants.put("isTesting", "true".equals(System.getProperty("IS_TESTING")));
    constants.put("reactNativeVersion", ReactNativeVersion.VERSION);
    constants.put("uiMode", uiMode());
    return constants;
  }

  @Override
  public String getAndroidID() {
    if (!isAgreePrivacy()) {
      return "";
    }
    return Settings.Secure.getString(getReactApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
  }
}
