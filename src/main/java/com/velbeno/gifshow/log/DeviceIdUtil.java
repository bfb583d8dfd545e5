package com.velbeno.gifshow.log;

import android.content.Context;

import com.velbeno.utility.TextUtils;

/**
 * The device id that the client log reports, as the plug-in's data service sets it each time the
 * id changes (with its tags, which nothing of the log reads). Until one is set, the id is the
 * log's unknown device (LogConfiguration.DEFAULT_DEVICE_ID).
 */
public final class DeviceIdUtil {
    private static final String UNKNOWN_DEVICE_ID = "ANDROID_UNKNOWN";
    private static volatile String sDeviceId;

    private DeviceIdUtil() {
    }

    public static void setDeviceIdInfo(String deviceId, int cloudIdTag, int deviceIdTag) {
        sDeviceId = deviceId;
    }

    public static String getDeviceId(Context context) {
        String deviceId = sDeviceId;
        return TextUtils.isEmpty(deviceId) ? UNKNOWN_DEVICE_ID : deviceId;
    }
}
