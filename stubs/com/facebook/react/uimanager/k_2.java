package com.facebook.react.uimanager;

import android.os.SystemClock;

import com.facebook.common.logging.FLog;

/**
 * Stand-in for the React Native fork's UI operation profiler, which KrnT3FmpDetector starts
 * (b()) when the core performance logger is on and stops (c()) at a page's first draw: it logs
 * the time between the two for the engine's id. The fork's per-operation counts have no hook in
 * React Native 0.70.
 */
public class k_2 {
  private static final String TAG = "UIOperationProfiler";

  private final int mUniqueId;
  private long mStartTime;

  public k_2(UIImplementation uiImplementation, int uniqueId) {
    mUniqueId = uniqueId;
  }

  public void b() {
    mStartTime = SystemClock.uptimeMillis();
  }

  public void c() {
    if (mStartTime == 0) {
      return;
    }
    FLog.i(TAG, "engine %d: UI operations until the first draw took %d ms", mUniqueId,
        SystemClock.uptimeMillis() - mStartTime);
    mStartTime = 0;
  }
}
