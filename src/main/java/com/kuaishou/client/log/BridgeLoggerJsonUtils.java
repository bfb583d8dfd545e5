package com.kuaishou.client.log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Reads the fields of a log event that a web page or bridge sent as JSON. A missing, null or
 * unreadable field gives the message default: "", 0, false, or null for an object.
 */
public final class BridgeLoggerJsonUtils {
    private BridgeLoggerJsonUtils() {
    }

    private static JsonPrimitive primitive(JsonObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        JsonElement element = object.get(key);
        return element != null && element.isJsonPrimitive() ? element.getAsJsonPrimitive() : null;
    }

    public static String optString(JsonObject object, String key) {
        JsonPrimitive value = primitive(object, key);
        return value == null ? "" : value.getAsString();
    }

    public static long optLong(JsonObject object, String key) {
        JsonPrimitive value = primitive(object, key);
        try {
            return value == null ? 0L : value.getAsLong();
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static double optDouble(JsonObject object, String key) {
        JsonPrimitive value = primitive(object, key);
        try {
            return value == null ? 0D : value.getAsDouble();
        } catch (NumberFormatException e) {
            return 0D;
        }
    }

    /** True for JSON true or the string "true" (any case); anything else is false. */
    public static boolean optBoolean(JsonObject object, String key) {
        JsonPrimitive value = primitive(object, key);
        return value != null && (value.isBoolean() ? value.getAsBoolean() : "true".equalsIgnoreCase(value.getAsString()));
    }

    /**
     * An enum field: a number is taken as the value, a name as the int constant of that name in
     * the enum's class; 0 (the unknown value) otherwise.
     */
    public static int optIntEnumValue(JsonObject object, String key, Class<?> enumClass) {
        JsonPrimitive value = primitive(object, key);
        if (value == null) {
            return 0;
        }
        if (value.isNumber()) {
            return value.getAsInt();
        }
        return enumConstant(enumClass, value.getAsString());
    }

    static int enumConstant(Class<?> enumClass, String name) {
        if (enumClass == null || name == null) {
            return 0;
        }
        try {
            Field field = enumClass.getField(name);
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                return field.getInt(null);
            }
        } catch (NoSuchFieldException | IllegalAccessException ignored) {
            // not a constant of this enum
        }
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static JsonObject optJsonObject(JsonObject object, String key) {
        if (object == null || key == null) {
            return null;
        }
        JsonElement element = object.get(key);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    /** The object under the key (such as a page's entry tags), or null. */
    public static JsonObject getJsonElements(JsonObject object, String key) {
        return optJsonObject(object, key);
    }
}
