package com.kuaishou.krn.configs;

import android.content.SharedPreferences;
import android.os.Process;
import android.os.SystemClock;
import com.google.gson.Gson;

/** The host's common parameters as KRN reads them (KrnInitParams.getCommonParams). */
public interface KrnInitCommonParams {
    String getAppVersion();

    String getUserAgent();

    boolean isAgreePrivacy();

    String getProductName();

    int getVersionCode();

    String getPlatform();

    String getDeviceId();

    String getGlobalId();

    Gson getGson();

    String getLocale();

    String getOaid();

    boolean isDebugMode();

    boolean isReleaseMode();

    /** When this process started, in wall-clock ms (unless the host knows better). */
    default long getProcessStartTime() {
        return System.currentTimeMillis() - (SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime());
    }

    SharedPreferences getSharedPreferences(String name, int mode);

    /** Whether the device is a low-end one (none is, unless the host says so). */
    default boolean isLowPerformanceDevice() {
        return false;
    }
}
