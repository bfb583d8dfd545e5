// Stand-in for the KRN fork of React Native: its switch model for online profiling (the prebuilt
// react-native aar has no such class). Gson fills it from the "kdsOnlineProfileConfig" switch.
package com.facebook.react.config;

import java.util.List;

public class RctOnlineProfileConfig {
  public boolean enable;
  public List<String> bundleIds;
  public int maxRecords;

  public RctOnlineProfileConfig(boolean enable, List<String> bundleIds, int maxRecords) {
    this.enable = enable;
    this.bundleIds = bundleIds;
    this.maxRecords = maxRecords;
  }
}
