/*
 * Keeps a device identifier in an in-memory cache backed by SharedPreferences, and offers a small
 * generic key/value store in a separate preferences file. Reads and writes of the device ID go
 * through ReaderState.context, so they reach disk only once that context is set. Without a
 * context, writes still fill the cache and reads fall back to the cache or an empty string.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class DeviceIdStore {

    public static String DEVICE_ID_KEY = "eid_19234_device_81354_date";
    public static String TOKEN_KEY = "tag_travel_token";

    /**
     * Once this is non-empty, getDeviceId returns it without touching preferences.
     */
    public static String cachedDeviceId;


    /**
     * Resolution order is a non-empty cache, then the stored preference (an empty string if
     * absent), else an empty string when there is no context or reading throws. The preference
     * value is not copied into the cache.
     */
    public static String getDeviceId() {
        String noBase64Data = "";
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            Logger2.log("getDeviceId:" + cachedDeviceId, Logger2.logLevel);
            return cachedDeviceId;
        }
        try {
            Context context = ReaderState.context;
            if (context != null) {
                SharedPreferences preferences = context.getSharedPreferences("eid_26948_device_13467_date", 0);
                noBase64Data = preferences.getString(DEVICE_ID_KEY, "");
                Logger2.log("getDeviceId:" + noBase64Data, Logger2.logLevel);
                return preferences.getString(DEVICE_ID_KEY, "");
            }
        } catch (Exception e) {
            Logger2.logException(e);
        }
        Logger2.log("getDeviceId:空" , Logger2.logLevel);
        return "";
    }

    public static void setDeviceId(String deviceId) {
        try {
            cachedDeviceId = deviceId;
            Context context = ReaderState.context;
            if (context != null) {
                SharedPreferences.Editor editor = context.getSharedPreferences("eid_26948_device_13467_date", 0).edit();
                editor.putString(DEVICE_ID_KEY, deviceId);
                editor.commit();
            }
            Logger2.log("setDeviceId:" + deviceId, Logger2.logLevel);
        } catch (Exception e) {
            Logger2.logException(e);
        }
    }

    public static void saveDeviceId(String deviceId) {
        setDeviceId(deviceId);
    }

    /**
     * Chooses the typed putter from the runtime class's simple name. Values of any other type are
     * not stored, yet commit still runs. A null object throws at getClass.
     */
    public static void setPreferences(Context context, String key, Object object) {
        String type = object.getClass().getSimpleName();
        SharedPreferences sp = context.getSharedPreferences("veltefen_token_date", 0);
        SharedPreferences.Editor editor = sp.edit();

        if ("String".equals(type)) {
            editor.putString(key, (String) object);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, ((Integer) object).intValue());
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, ((Boolean) object).booleanValue());
        } else if ("Float".equals(type)) {
            editor.putFloat(key, ((Float) object).floatValue());
        } else if ("Long".equals(type)) {
            editor.putLong(key, ((Long) object).longValue());
        }

        editor.commit();
    }


    /**
     * A missing key yields an empty string.
     */
    public static String getPreference(Context context, String key) {
        SharedPreferences sp = context.getSharedPreferences("veltefen_token_date", 0);

        return sp.getString(key, "");
    }

}
