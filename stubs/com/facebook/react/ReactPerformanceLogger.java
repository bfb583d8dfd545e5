// Stand-in for the KRN fork's React performance log: the start and end times at which the fork's
// loader loaded each native library, which KRN adds to a page's load report. The native libraries
// do not load here, so no time is recorded and each reads 0.
package com.facebook.react;

public final class ReactPerformanceLogger {
  public enum ReactPLTag {
    LOAD_SO_REACTNATIVEJNI("load_so_reactnativejni"),
    LOAD_SO_REACT_NATIVE_BLOB_REACTNATIVEJNI("load_so_react_native_blob_reactnativejni"),
    LOAD_SO_CITYHASH_REACTNATIVEJNI("load_so_cityhash_reactnativejni"),
    LOAD_SO_CPPLOGGER_REACTNATIVEJNI("load_so_cpplogger_reactnativejni"),
    LOAD_SO_TRACEMANAGER_REACTNATIVEJNI("load_so_tracemanager_reactnativejni"),
    LOAD_SO_KWAI_V8_LITE_EXECUTOR("load_so_kwai_v8_lite_executor"),
    LOAD_SO_KWAI_V8_EXECUTOR("load_so_kwai_v8_executor");

    private final String mValue;

    ReactPLTag(String value) {
      mValue = value;
    }

    public String getValue() {
      return mValue;
    }
  }

  private static final ReactPerformanceLogger INSTANCE = new ReactPerformanceLogger();

  private ReactPerformanceLogger() {}

  public static ReactPerformanceLogger getInstance() {
    return INSTANCE;
  }

  /** When the stage {@code tag} started, or 0. */
  public long getStartTime(String tag) {
    return 0L;
  }

  /** When the stage {@code tag} ended, or 0. */
  public long getEndTime(String tag) {
    return 0L;
  }
}
