// Stand-in for the KRN fork of React Native: its process-wide runtime settings, which KRN's
// switch readers (com.kuaishou.krn.experiment) set at start and the engine reads (the prebuilt
// react-native aar has no such class). Plain fields; the JS engine that would read most of them is
// itself a stand-in here.
package com.facebook.react.config;

public class KrnRuntimeConfig {
  public static volatile boolean useCodeCache = true;
  public static volatile boolean codeCacheByV8Lite;
  public static volatile boolean snapshotByV8Lite;
  public static volatile boolean useSnapshot;
  public static volatile KrnSnapshotExJsModel snapshotConfig;
  public static volatile boolean nullifyCatalystInstanceOnDestroy = true;
  public static volatile boolean jsGcEnabled = true;
}
