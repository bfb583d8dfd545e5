/*
 * Formats each log call as one JSON string that carries fixed business fields, the tag, the
 * message and optional params, then writes it to PayLogSink at the level the method picks. Error
 * calls with a Throwable fold its text and its first ten stack frames into the params. When
 * PayManager enables it, error calls also send the JSON as a ClientBusinessErrorLog stat event.
 * The k methods log at info level and, when the key logger is enabled, send a
 * CLIENT_KEY_BIZSCENERIO event whose JSON also carries a keyLogId. The convenience overloads turn
 * key/value pairs into an ImmutableMap and pass it to the four-argument e or the three-argument k.
 */
package com.velbeno.gateway.pay.logger;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.common.collect.ImmutableMap;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.CustomStatEvent;
import com.velbeno.gateway.pay.api.PayManager;
import com.velbeno.gateway.pay.log.PayLogSink;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayLogger {

  public static final String PAY_LINK_KEY = "PaymentLinkReport";

  public static void v(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    PayLogSink.verbose(emptyIfNull(buildLogJson(tag, msg, params)));
  }

  public static void i(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    PayLogSink.info(emptyIfNull(buildLogJson(tag, msg, params)));
  }

  public static void w(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    PayLogSink.warn(emptyIfNull(buildLogJson(tag, msg, params)));
  }

  public static void d(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    PayLogSink.debug(emptyIfNull(buildLogJson(tag, msg, params)));
  }

  public static void e(@NonNull String tag, @Nullable String msg) {
    e(tag, msg, (Throwable) null, (Map<String, Object>) null);
  }

  public static void e(@NonNull String tag, @Nullable String msg,
                           @Nullable Throwable throwable) {
    e(tag, msg, throwable, (Map<String, Object>) null);
  }

  public static void e(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    e(tag, msg, null, params);
  }

  public static void e(@NonNull String tag, @Nullable String msg,
                           @Nullable Throwable throwable, @NonNull String p1Key, @Nullable Object p1Value,
                           @NonNull String p2Key, @Nullable Object p2Value, @NonNull String p3Key,
                           @Nullable Object p3Value) {
    // ImmutableMap.of rejects null values and duplicate keys. Values therefore pass through
    // emptyIfNull first, and the keys must differ or the call throws IllegalArgumentException.
    e(tag, msg, throwable, ImmutableMap.<String, Object>of(
            p1Key, emptyIfNull(p1Value),
            p2Key, emptyIfNull(p2Value),
            p3Key, emptyIfNull(p3Value)
    ));
  }

  public static void e(@NonNull String tag, @Nullable String msg,
                           @Nullable Throwable throwable, @NonNull String p1Key, @Nullable Object p1Value,
                           @NonNull String p2Key, @Nullable Object p2Value) {
    e(tag, msg, throwable, ImmutableMap.<String, Object>of(
            p1Key, emptyIfNull(p1Value),
            p2Key, emptyIfNull(p2Value)
    ));
  }

  public static void e(@NonNull String tag, @Nullable String msg,
                           @Nullable Throwable throwable, @NonNull String p1Key, @Nullable Object p1Value) {
    e(tag, msg, throwable, ImmutableMap.<String, Object>of(
            p1Key, emptyIfNull(p1Value)
    ));
  }

  public static void e(
      @NonNull String tag, @Nullable String msg, @Nullable Throwable throwable,
      @Nullable Map<String, Object> params) {
    if (throwable != null) {
      if (TextUtils.isEmpty(msg)) {
        // A null or empty message falls back to the throwable's class-and-message text.
        msg = throwable.toString();
      }

      // The params are copied into a mutable HashMap because the caller's map may be an
      // ImmutableMap from the overloads above, whose put would throw. The copy also leaves the
      // caller's map unchanged.
      if (params == null) {
        params = new HashMap<>(4);
      } else {
        params = new HashMap<>(params);
      }

      params.put("Throwable", throwable.toString());
      params.put("StackTrace", stackTraceToJson(throwable));
    }

    String logJson = buildLogJson(tag, msg, params);
    PayLogSink.error(logJson);

    // The stat event carries the exact JSON string written to the sink.
    if (PayManager.getInstance().isEnableSentryLogger()) {
      addCustomStatEvent("ClientBusinessErrorLog", logJson);
    }
  }

  /**
   * Turns null into the four-character string "null", not an empty string, so map values and log
   * text never hold a Java null.
   */
  public static String emptyIfNull(Object obj) {
    return obj == null ? "null" : obj.toString();
  }

  public static void k(
      @NonNull String tag, @Nullable String msg) {
    k(tag, msg, (Map<String, Object>) null);
  }

  public static void k(
          @NonNull String tag, @Nullable String msg,
          @NonNull String p1Key, @Nullable Object p1Value,
          @NonNull String p2Key, @Nullable Object p2Value) {
    k(tag, msg, ImmutableMap.<String, Object>of(
            p1Key, emptyIfNull(p1Value),
            p2Key, emptyIfNull(p2Value)));

  }

  public static void k(
          @NonNull String tag, @Nullable String msg,
          @NonNull String key, @Nullable Object value) {
    k(tag, msg, ImmutableMap.<String, Object>of(key, emptyIfNull(value)));
  }


  public static void k(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    PayLogSink.info(emptyIfNull(buildLogJson(tag, msg, params)));

    // The sink line and the stat event are built separately; only the event JSON gets the
    // "KSPAY_KEY_LOG" keyLogId.
    if (PayManager.getInstance().isEnableKeyLogger()) {
      addCustomStatEvent(
              "CLIENT_KEY_BIZSCENERIO",
              buildLogJson(tag, msg, params, "KSPAY_KEY_LOG"));
    }
  }

  /**
   * Wraps the value in a CustomStatEvent with PayLogSink's common params and biz "ESHOP", and
   * hands it to Azeroth's logger.
   */
  public static void addCustomStatEvent(@NonNull String key, @Nullable String value) {
    Azeroth.get().getLogger().addCustomStatEvent(
        CustomStatEvent.builder().commonParams(PayLogSink.commonParams()).key(key).value(value).biz("ESHOP")
            .build());
  }

  private static String buildLogJson(
      @NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params) {
    return buildLogJson(tag, msg, params, null);
  }

  private static String buildLogJson(@NonNull String tag, @Nullable String msg,
      @Nullable Map<String, Object> params,
                                     @Nullable String keyLogId) {
    JSONObject obj = new JSONObject();
    try {
      obj.put("business", "KSPaySdk");
      obj.put("biz", "pay");
      obj.put("tag", tag);
      // JSONObject.put with a null value removes the key, so a null msg leaves no msg field at
      // all.
      obj.put("msg", msg);

      // If JSONObject rejects any param value, such as a NaN double, the exception skips both
      // params and keyLogId. The fields already set are still returned.
      if (params != null) {
        obj.put("params", paramsToJson(params));
      }
      if (!TextUtils.isEmpty(keyLogId)) {
        obj.put("keyLogId", keyLogId);
      }
    } catch (Exception ignored) {
      // Nothing to do.
    }

    return obj.toString();
  }

  /**
   * Values that are already JSONObjects, such as the StackTrace entry, are nested as objects
   * rather than as strings.
   */
  private static JSONObject paramsToJson(@NonNull Map<String, Object> params) throws JSONException {
    JSONObject obj = new JSONObject();

    if (params != null){
      for (Map.Entry<String, Object> entry:params.entrySet()){
        obj.put(entry.getKey(), entry.getValue());
      }
    }

    return obj;
  }

  private static JSONObject stackTraceToJson(@NonNull Throwable throwable) {
    JSONObject obj = new JSONObject();

    try {
      // Keys run from "1" to "10", so a trace of 25 frames keeps only its top ten, each prefixed
      // with "at " like a printed trace.
      int count = 0;
      for (StackTraceElement element : throwable.getStackTrace()) {
        if (count >= 10) {
          break;
        }

        ++count;

        obj.put(String.valueOf(count), "at " + element);
      }
    } catch (Throwable ignored) {}

    return obj;
  }

}
