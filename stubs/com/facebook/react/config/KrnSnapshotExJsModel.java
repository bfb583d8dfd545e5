// Stand-in for the KRN fork of React Native: its switch model for JS snapshots (the prebuilt
// react-native aar has no such class). Gson fills it from the "KdsEnableSnapshot_v1" switch.
package com.facebook.react.config;

public class KrnSnapshotExJsModel {
  /** Whether JS snapshots may be used; off unless the switch says so. */
  public boolean enable;
}
