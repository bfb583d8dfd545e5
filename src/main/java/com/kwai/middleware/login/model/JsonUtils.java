/*
 * Lenient readers over a Gson JsonObject. optString, optInt and optBoolean return the caller's
 * fallback instead of throwing when a key is missing or holds the wrong kind of value. optElement
 * returns null for missing or JSON-null keys and unwraps JSON that arrives as a quoted string.
 * LoginInfoDeserializer reads login responses with these.
 */
package com.kwai.middleware.login.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

/**
 * 封装JsonObject的常用操作
 */
public class JsonUtils {

  /**
   * Shared parser that optElement uses to re-read string values as JSON.
   */
  private static final JsonParser JSON_PARSER = new JsonParser();

  /**
   * 判断json结构中是否包含某个key值  并且不为null对象
   */
  public static boolean hasValue(JsonObject jsonObject, String key) {
    Object result = PatchProxy.applyTwoRefs(jsonObject, key, null, JsonUtils.class, "1");
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    return jsonObject.has(key) && !jsonObject.get(key).isJsonNull();
  }

  /**
   * 获取指定Key值对应的元素JsonElement
   */
  public static JsonElement optElement(JsonObject jsonObject, String key) {
    Object result = PatchProxy.applyTwoRefs(jsonObject, key, null, JsonUtils.class, "2");
    if (result != PatchProxyResult.class) {
      return (JsonElement) result;
    }
    if (!jsonObject.has(key)) {
      return null;
    }
    JsonElement element = jsonObject.get(key);
    if (element.isJsonNull()) {
      return null;
    }
    // A string value holding the text {"a":1} comes back as that JSON object. Numbers and booleans
    // go through getAsString and parse back to the same primitive.
    if (element instanceof JsonPrimitive) {
      try {
        return JSON_PARSER.parse(element.getAsString());
      } catch (JsonParseException e) {
        return element;
      }
    }
    return element;
  }

  public static String optString(JsonObject jsonObject, String key, String fallback) {
    Object result = PatchProxy.applyThreeRefs(jsonObject, key, fallback, null, JsonUtils.class, "3");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
    JsonElement element = jsonObject.get(key);
    // Any primitive is read as text, so 12 gives "12" and true gives "true". A missing key, JSON
    // null, object or array gives fallback.
    return element != null && element.isJsonPrimitive() ? element.getAsString() : fallback;
  }

  public static int optInt(JsonObject jsonObject, String key, int fallback) {
    Object result = PatchProxy.applyObjectObjectInt(JsonUtils.class, "4", null, jsonObject, key, fallback);
    if (result != PatchProxyResult.class) {
      return ((Number) result).intValue();
    }
    JsonElement element = jsonObject.get(key);
    // Only JSON numbers count; the string "5" or a boolean yields fallback.
    return element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isNumber() ? element.getAsInt() : fallback;
  }

  public static boolean optBoolean(JsonObject jsonObject, String key, boolean fallback) {
    Object result = PatchProxy.applyObjectObjectBoolean(JsonUtils.class, "5", null, jsonObject, key, fallback);
    if (result != PatchProxyResult.class) {
      return (Boolean) result;
    }
    JsonElement element = jsonObject.get(key);
    // Only JSON booleans count; the string "true" yields fallback.
    return element != null && element.isJsonPrimitive() && ((JsonPrimitive) element).isBoolean() ? element.getAsBoolean() : fallback;
  }
}
