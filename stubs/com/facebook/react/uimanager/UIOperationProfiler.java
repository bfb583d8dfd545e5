package com.facebook.react.uimanager;

import android.os.SystemClock;

import com.facebook.common.logging.FLog;

/**
 * Stand-in for the React Native fork's UI operation profiler, which KrnT3FmpDetector starts
 * (start()) when the core performance logger is on and stops (stop()) at a page's first draw: it logs
 * the time between the two for the engine's id. The fork's per-operation counts have no hook in
 * React Native 0.70.
 */
public class UIOperationProfiler {
  private static final String TAG = "UIOperationProfiler";

  private final int mUniqueId;
  private long mStartTime;

  public UIOperationProfiler(UIImplementation uiImplementation, int uniqueId) {
    mUniqueId = uniqueId;
  }

  public void start() {
    mStartTime = SystemClock.uptimeMillis();
  }

  public void stop() {
    if (mStartTime == 0) {
      return;
    }
    FLog.i(TAG, "engine %d: UI operations until the first draw took %d ms", mUniqueId,
        SystemClock.uptimeMillis() - mStartTime);
    mStartTime = 0;
  }
}
