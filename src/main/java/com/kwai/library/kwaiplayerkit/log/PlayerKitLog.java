/*
 * Logging and reporting contract for the player kit: levelled log calls, debug flags, custom-event
 * upload, a background task runner and non-fatal exception reporting.
 */
package com.kwai.library.kwaiplayerkit.log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

public interface PlayerKitLog {

  String TAG = "PlayerKitLog";


  /**
   * Event keys under which exception reports and wrapped technical events are passed to
   * logCustomEvent.
   */
  String KEY_GOTHAM_EXCEPTION_EVENT = "gothamExceptionCustomEvent";
  String KEY_GOTHAM_TECH_CUSTOM_EVENT = "gothamTechCustomEvent";

  void logCustomEvent(String key, String stringJson);

  void e(String tag, String msg);

  void e(String tag, String msg, Throwable e);

  void d(String tag, String msg);

  void i(String tag, String msg);

  void w(String tag, String msg);

  void w(String tag, String msg, Throwable e);

  boolean isInDebugMode();

  boolean isEnableDebugLog();

  /**
   * 作为 Gotham 技术自定义事件上报。
   *
   * @param key 自定义事件 key 值
   * @param val 自定义事件 value 值
   */
  void logGothamDefaultCustomEvent(String key, String val);


  /**
   * PlayerKitLogHelper uses this to move exception reporting off the calling thread.
   */
  void submitAsyncDefault(Runnable runnable);

  /**
   * 非致命的异常上报.
   */
  void asyncReportException(@NonNull String key, @Nullable Throwable throwable,
      @Nullable JSONObject extras);
}
