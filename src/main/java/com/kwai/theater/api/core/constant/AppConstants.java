package com.kwai.theater.api.core.constant;

import android.content.Context;

/**
 * Older names of ApiEnv's values, read by the host's network and live code.
 */
public class AppConstants {
    public static final String API_VERSION = ApiEnv.API_VERSION;

    public static Context getAppContext() {
        return ApiEnv.getAppContext();
    }

    public static Context getContext() {
        return ApiEnv.getAppContext();
    }

    /**
     * The context whose files folder holds the traffic configuration (TCConf.resumeFromDisk).
     */
    public static Context getTcConfDir() {
        return ApiEnv.getAppContext();
    }
}
