/*
 * Typed reads layered over a source's getSwitchConfig. The four typed methods box the default into
 * readValue's Object parameter by calling source.getValue and cast the result back, passing the
 * primitive Class so the stored value is converted to that type. readValue looks up the config,
 * stamps it with the requested key, converts it, and logs every lookup to the stream log.
 */
package com.kwai.sdk.switchconfig;

import android.text.TextUtils;

import com.kwai.sdk.switchconfig.loggerII.SwitchLogManager;

import java.lang.reflect.Type;

public final class SwitchValueReader {

    /**
     * Boolean.TYPE names the primitive type wanted; the Object result is unboxed by the cast.
     */
    public static boolean readBoolean(ISwitchConfigSource source,String key, boolean defaultValue) {
        return (boolean) source.getValue(key, Boolean.TYPE, defaultValue);
    }

    public static int readInt(ISwitchConfigSource source,String key, int defaultValue) {
        return (int) source.getValue(key, Integer.TYPE, defaultValue);
    }

    public static long readLong(ISwitchConfigSource source,String key, long defaultValue) {
        return (long) source.getValue(key, Long.TYPE, defaultValue);
    }

    public static String readString(ISwitchConfigSource source,String key, String defaultValue) {
        return (String) source.getValue(key, String.class, defaultValue);
    }

    /**
     * An empty key returns the default at once, with no lookup and no stream log entry.
     */
    public static Object readValue(ISwitchConfigSource source,String key, Type type, Object defaultValue) {
        if (TextUtils.isEmpty(key)) {
            return defaultValue;
        }
        SwitchConfig config = source.getSwitchConfig(key);
        if (config != null) {
            // The key is written onto the config before getValue converts it.
            config.setKey(key);
        }
        if (config != null) {
            // With no config the default passes through unchanged; e.g. an unknown key "x" with
            // default 5 yields 5.
            defaultValue = config.getValue(type, defaultValue);
        }
        // Logged for hits and misses alike: a miss records a null config together with the default
        // returned.
        SwitchLogManager.get().streamLog().logGet(key, config, defaultValue);
        return defaultValue;
    }
}
