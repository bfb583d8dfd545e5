package com.kuaishou.android.vader;

/**
 * Where the log uploader reports its own events and failures; the host hands one in through
 * {@link com.kuaishou.android.vader.uploader.VaderConfig}.
 */
public interface Logger {
  void event(String eventType, String message);

  void exception(Exception e);

  void logCustomEvent(String action, String customInfo);
}
