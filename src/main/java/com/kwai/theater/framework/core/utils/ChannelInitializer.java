package com.kwai.theater.framework.core.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * The app's distribution channel. {@link #execute} reads it from the application's meta-data
 * {@code CHANNEL}; the first channel the app ever ran with is kept as the origin channel.
 * {@code DISABLE_OAID} in the same meta-data holds OAID back until privacy is agreed.
 */
public final class ChannelInitializer {
    private static final String TAG = "ChannelInitializer";
    private static final String DEFAULT_CHANNEL = "DEFAULT";
    private static final String SP_FILE = "th_sp_channel";
    private static final String KEY_ORIGIN_CHANNEL = "key_origin_channel";

    public static String CHANNEL = DEFAULT_CHANNEL;
    public static String ORIGIN_CHANNEL = DEFAULT_CHANNEL;
    private static boolean sDisableOAID;

    private ChannelInitializer() {
    }

    public static void execute() {
        Context context = ServiceProvider.getContext();
        if (context == null) {
            return;
        }
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (Throwable e) {
            Logger.w(TAG, "no application meta-data: " + e);
        }
        if (metaData != null) {
            String channel = metaData.getString("CHANNEL");
            if (!TextUtils.isEmpty(channel)) {
                CHANNEL = channel;
            }
            sDisableOAID = metaData.getBoolean("DISABLE_OAID", false);
        }
        String origin = KvUtils.getString(context, SP_FILE, KEY_ORIGIN_CHANNEL, "");
        if (TextUtils.isEmpty(origin)) {
            origin = CHANNEL;
            KvUtils.putString(context, SP_FILE, KEY_ORIGIN_CHANNEL, origin);
        }
        ORIGIN_CHANNEL = origin;
    }

    public static boolean disableOAID() {
        return sDisableOAID;
    }

    public static String getAppChannel() {
        return CHANNEL;
    }

    public static String getAppOriginChannel() {
        return ORIGIN_CHANNEL;
    }
}
