package com.kwai.middleware.azeroth.utils;

import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

/**
 * Reads values out of a gson {@link JsonObject}, each with the fallback given for a missing, null
 * or mistyped value.
 */
public final class JsonUtils {
  public static final JsonParser JSON_PARSER = new JsonParser();

  private JsonUtils() {
  }

  /** The element under the key; a string that holds JSON comes back parsed. */
  @Nullable
  public static JsonElement optElement(@Nullable JsonObject jsonObject, String key) {
    if (jsonObject == null || !jsonObject.has(key)) {
      return null;
    }
    JsonElement element = jsonObject.get(key);
    if (element.isJsonNull()) {
      return null;
    }
    if (element.isJsonPrimitive() && ((JsonPrimitive) element).isString()) {
      try {
        return JSON_PARSER.parse(element.getAsString());
      } catch (RuntimeException e) {
        return element;
      }
    }
    return element;
  }

  public static String optString(@Nullable JsonObject jsonObject, String key, String fallback) {
    JsonElement element = jsonObject == null ? null : jsonObject.get(key);
    return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
  }

  /** A primitive comes back as its text, an object or array as its JSON. */
  public static String optStringEvenIfNotPrimitive(
      @Nullable JsonObject jsonObject, String key, String fallback) {
    JsonElement element = jsonObject == null ? null : jsonObject.get(key);
    if (element == null || element.isJsonNull()) {
      return fallback;
    }
    return element.isJsonPrimitive() ? element.getAsString() : element.toString();
  }

  public static boolean optBoolean(@Nullable JsonObject jsonObject, String key, boolean fallback) {
    JsonElement element = jsonObject == null ? null : jsonObject.get(key);
    return element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isBoolean()
        ? element.getAsBoolean() : fallback;
  }

  public static long optLong(@Nullable JsonObject jsonObject, String key, long fallback) {
    JsonElement element = jsonObject == null ? null : jsonObject.get(key);
    return element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isNumber()
        ? element.getAsLong() : fallback;
  }

  public static double optDouble(@Nullable JsonObject jsonObject, String key, double fallback) {
    JsonElement element = jsonObject == null ? null : jsonObject.get(key);
    return element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isNumber()
        ? element.getAsDouble() : fallback;
  }
}
