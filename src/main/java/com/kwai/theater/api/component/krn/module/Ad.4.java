package com.kwai.theater.api.component.krn.module;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactMethod;
import com.kuaishou.krn.base.KrnBridge;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * Exposed to JS as the "Ad" module; both methods just forward their argument to the plugin data
 * service.
 */
public class Ad extends KrnBridge {

  public Ad(ReactApplicationContext reactApplicationContext) {
    super(reactApplicationContext);
  }

  @Override
  @NonNull
  public String getName() {
    // JS looks the module up by this name, so changing it breaks callers.
    return "Ad";
  }

  @ReactMethod
  public void convert(String jsonString) {
    HostServerProvider.getPluginDataService().convert(jsonString);
  }

  @ReactMethod
  public void reportLog(String unitId) {
    HostServerProvider.getPluginDataService().adLog(unitId);
  }
}
