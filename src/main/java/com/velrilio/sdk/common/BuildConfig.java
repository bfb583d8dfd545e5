package com.velrilio.sdk.common;

import android.util.Log;

/**
 * Build settings of the SDK's common module: the lowest log priority printed once debug mode is on.
 */
public final class BuildConfig {
    public static final int debugLevel = Log.DEBUG;

    private BuildConfig() {
    }
}
