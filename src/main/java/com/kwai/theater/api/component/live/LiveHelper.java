package com.kwai.theater.api.component.live;

import android.content.Context;
import android.os.Build;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.theater.api.core.constant.ApiEnv;
import com.kwai.theater.api.plugin.common.IPluginDataService;
import com.kwai.theater.api.service.HostServerProvider;

/**
 * The device, app and user values the host's live long connection sends when it enters a room
 * (LiveLongConnectionContextImpl), read from the plug-in's data service as the other host services
 * read them.
 */
public final class LiveHelper {
    private LiveHelper() {
    }

    private static IPluginDataService data() {
        return HostServerProvider.getPluginDataService();
    }

    public static Context getAppContext() {
        return ApiEnv.getAppContext();
    }

    public static String getDeviceId() {
        return data().getDeviceId();
    }

    public static String getAppVersion() {
        return data().getAppVersion();
    }

    public static String getSys() {
        return Azeroth.get().getCommonParams().getSysRelease();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getChannel() {
        return data().getAppChannel();
    }

    public static String getKPN() {
        return data().getKPN();
    }

    public static String getKPF() {
        return "ANDROID_PHONE";
    }

    public static String getUserId() {
        return data().getKwaiUserId();
    }

    public static String getApiServiceToken() {
        return data().getKwaiServiceToken();
    }
}
