package com.kwai.video.wayne.player.util;

import android.util.Log;

/**
 * The video player's debug log. It goes to android.util.Log until the host hands in its own log
 * through {@link #setLogImpl} (the host's media init does).
 */
public final class DebugLog {
  private static volatile LogInterface sLogImpl = new LogInterface() {
    @Override
    public void v(String tag, String msg) {
      Log.v(tag, msg);
    }

    @Override
    public void d(String tag, String msg) {
      Log.d(tag, msg);
    }

    @Override
    public void i(String tag, String msg) {
      Log.i(tag, msg);
    }

    @Override
    public void w(String tag, String msg) {
      Log.w(tag, msg);
    }

    @Override
    public void e(String tag, String msg) {
      Log.e(tag, msg);
    }
  };

  private DebugLog() {
  }

  public static void setLogImpl(LogInterface logImpl) {
    if (logImpl != null) {
      sLogImpl = logImpl;
    }
  }

  public static void v(String tag, String msg) {
    sLogImpl.v(tag, msg);
  }

  public static void d(String tag, String msg) {
    sLogImpl.d(tag, msg);
  }

  public static void i(String tag, String msg) {
    sLogImpl.i(tag, msg);
  }

  public static void w(String tag, String msg) {
    sLogImpl.w(tag, msg);
  }

  public static void e(String tag, String msg) {
    sLogImpl.e(tag, msg);
  }

  /** Where the player's log goes. */
  public interface LogInterface {
    void v(String tag, String msg);

    void d(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);
  }
}
