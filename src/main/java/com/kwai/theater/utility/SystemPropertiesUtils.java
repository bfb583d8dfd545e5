package com.kwai.theater.utility;

import java.lang.reflect.Method;

/** Reads Android system properties (android.os.SystemProperties, a hidden class) by reflection. */
public class SystemPropertiesUtils {
    public static String get(String key) {
        return get(key, "");
    }

    public static String get(String key, String defaultValue) {
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class, String.class);
            Object value = method.invoke(null, key, defaultValue);
            return value == null ? defaultValue : (String) value;
        } catch (Throwable t) {
            return defaultValue;
        }
    }
}
