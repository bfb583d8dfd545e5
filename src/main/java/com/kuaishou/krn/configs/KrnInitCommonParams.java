package com.kuaishou.krn.configs;

import android.content.SharedPreferences;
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

    long getProcessStartTime();

    SharedPreferences getSharedPreferences(String name, int mode);

    boolean isLowPerformanceDevice();
}
