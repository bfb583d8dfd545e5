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
  /** Whether the engine may run as V8 lite (the fork's engine setting). */
  public static volatile boolean v8LiteEnabled = true;
  /** Whether the engine takes snapshots of its heap (the fork's engine setting). */
  public static volatile boolean snapshotEnabled;
  /** Whether the fork's runtime optimizations are on; a page's load report carries it as its flag. */
  public static volatile boolean enabled;
  /** Whether native library loads are timed one by one for the load report. */
  public static final java.util.concurrent.atomic.AtomicBoolean SO_LOAD_DETAIL_ENABLED =
      new java.util.concurrent.atomic.AtomicBoolean(false);
}
