// Stand-in for KDS's pull-to-refresh React package (its library is not in the tree and no registry
// serves it): it registers no modules and no view managers; it keeps the standard-scroll switch
// that KDSInitParams sets before making it.
package com.kwai.kds.pulltorefresh;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import java.util.Collections;
import java.util.List;

public class RefreshReactPackage implements ReactPackage {

  private static volatile boolean sEnableUseStandardScroll;

  /** Whether the refresh views scroll their content with the platform's standard scrolling. */
  public static void setEnableUseStandardScroll(boolean enable) {
    sEnableUseStandardScroll = enable;
  }

  @Override
  public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }

  @Override
  public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
    return Collections.emptyList();
  }
}
