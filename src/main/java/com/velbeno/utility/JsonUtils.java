package com.velbeno.utility;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Reads of a Gson JsonObject that give a default for a missing, null or mistyped member.
 */
public class JsonUtils {

    @Nullable
    public static JsonElement optElement(@Nullable JsonObject object, String key) {
        if (object == null || !object.has(key)) {
            return null;
        }
        JsonElement element = object.get(key);
        return element == null || element.isJsonNull() ? null : element;
    }

    public static String optString(@Nullable JsonObject object, String key, String defaultValue) {
        JsonElement element = optElement(object, key);
        if (element == null || !element.isJsonPrimitive()) {
            return defaultValue;
        }
        return element.getAsString();
    }

    public static int optInt(@Nullable JsonObject object, String key, int defaultValue) {
        JsonElement element = optElement(object, key);
        try {
            return element == null ? defaultValue : element.getAsInt();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long optLong(@Nullable JsonObject object, String key, long defaultValue) {
        JsonElement element = optElement(object, key);
        try {
            return element == null ? defaultValue : element.getAsLong();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
