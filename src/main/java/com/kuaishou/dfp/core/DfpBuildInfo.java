/*
 * Supplies fixed build constants (a version string, a channel tag and a platform tag) through
 * static getters that read no state and ignore their arguments.
 */
package com.kuaishou.dfp.core;

import android.content.Context;

public class DfpBuildInfo {
    private static final String CHANNEL = "KWE_OTHER";
    private static final String PLATFORM = "AND";
    private static final String VERSION = "7.7.4lite.613.8d4269fd";

    public static String getVersion() {
        return "7.7.4lite.613.8d4269fd";
    }

    public static String getChannel(Context context) {
        return CHANNEL;
    }

    public static String getPlatform() {
        return PLATFORM;
    }
}
