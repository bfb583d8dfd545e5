/*
 * Keeps a device identifier in a static field that is backed by one SharedPreferences file, and
 * keeps simple key-value settings in a second file. Device id storage needs
 * ReaderConfig2.appContext to be set. Without it, storeDeviceId updates only the in-memory field,
 * and getDeviceId can return only that field or "". Exceptions in the device id methods are logged
 * through EidLog and are not thrown.
 */
package com.veltefen.idocr.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class PrefsStore {
    public static String deviceIdKey = "eid_19234_device_81354_date";
    public static String deviceId;
    public static String travelTokenKey = "tag_travel_token";


    /**
     * A non-empty cached field is returned first. Otherwise the stored value is read but not
     * written back to the field, so each such call reads the preferences again.
     */
    public static String getDeviceId() {
        if (!TextUtils.isEmpty(deviceId)) {
            EidLog.log("getDeviceId:" + deviceId, EidLog.logLevel);
            return deviceId;
        }
        try {
            //如果未赋值
            Context appContext = ReaderConfig2.appContext;
            if (appContext != null) {
                // Mode 0 is Context.MODE_PRIVATE. The file name must match the one in
                // storeDeviceId, or the stored id will not be found.
                SharedPreferences setting = appContext.getSharedPreferences("eid_26948_device_13467_date", 0);
                EidLog.log("getDeviceId:" + setting.getString(deviceIdKey, ""), EidLog.logLevel);
                return setting.getString(deviceIdKey, "");
            }
        } catch (Exception e) {
            EidLog.logException(e);
        }
        EidLog.log("getDeviceId:空", EidLog.logLevel);
        return "";
    }

    public static void storeDeviceId(String deviceId) {
        try {
            // The field is set before persisting, so getDeviceId sees the new id even when no
            // context is available to store it.
            PrefsStore.deviceId = deviceId;
            Context appContext = ReaderConfig2.appContext;
            if (appContext != null) {
                SharedPreferences setting = appContext.getSharedPreferences("eid_26948_device_13467_date", 0);
                SharedPreferences.Editor editor = setting.edit();
                editor.putString(deviceIdKey, deviceId);
                editor.commit();
            }
            EidLog.log("setDeviceId:" + deviceId, EidLog.logLevel);
        } catch (Exception e) {
            EidLog.logException(e);
        }

    }

    public static void setDeviceId(String deviceId) {
        storeDeviceId(deviceId);
    }

    public static void putPreference(Context context, String name, Object value) {
        // The type is chosen by simple class name. A null value throws here. A type outside the
        // five listed writes nothing, but commit still runs.
        String type = value.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences("veltefen_token_date", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("String".equals(type)) {
            editor.putString(name, (String) value);
        } else if ("Integer".equals(type)) {
            editor.putInt(name, (Integer) value);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(name, (Boolean) value);
        } else if ("Float".equals(type)) {
            editor.putFloat(name, (Float) value);
        } else if ("Long".equals(type)) {
            editor.putLong(name, (Long) value);
        }
        editor.commit();
    }


    public static String getPreference(Context context, String name) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("veltefen_token_date",
                Context.MODE_PRIVATE);
        // Returns "" when the name is absent.
        return sharedPreferences.getString(name, "");
    }


}
