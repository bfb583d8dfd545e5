package com.kwai.theater.framework.core.launch;

import com.kwai.theater.core.log.Logger;

/**
 * Measures how long the plug-in's init takes: InitManager hands in the time it started (wall-clock
 * milliseconds) when it is done.
 */
public final class AppInitMonitor {
    private static final String TAG = "AppInitMonitor";
    private static final AppInitMonitor INSTANCE = new AppInitMonitor();

    private volatile long mInitCost = -1;

    private AppInitMonitor() {
    }

    public static AppInitMonitor getInstance() {
        return INSTANCE;
    }

    public void recordInitFinish(long startInitTime) {
        mInitCost = System.currentTimeMillis() - startInitTime;
        Logger.i(TAG, "plug-in init cost " + mInitCost + " ms");
    }
}
