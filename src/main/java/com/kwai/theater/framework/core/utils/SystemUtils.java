package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.kwai.theater.utility.ViewUtils;
import com.velbeno.utility.RomUtils;

/** Device facts that the screens and the logs read: screen size, device name and model, the ROM. */
public final class SystemUtils {
    private SystemUtils() {
    }

    public static int getScreenWidth(Context context) {
        return ViewUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ViewUtils.getScreenHeight(context);
    }

    /** The name the user gave the device, else its maker and model. */
    public static String getDeviceName(Context context) {
        String name = null;
        if (context != null) {
            try {
                name = Settings.Global.getString(context.getContentResolver(), "device_name");
            } catch (Throwable ignored) {
            }
        }
        return TextUtils.isEmpty(name) ? Build.MANUFACTURER + " " + Build.MODEL : name;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getRomName() {
        return RomUtils.getName();
    }

    public static String getRomVersion() {
        return RomUtils.getVersion();
    }

    public static String getFingerPrint() {
        return RomUtils.getFingerprint();
    }
}
