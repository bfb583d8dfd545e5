package com.kwai.library.kwaiplayerkit.common;

import android.os.AsyncTask;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.library.kwaiplayerkit.log.GothamConfigProvider;
import com.kwai.library.kwaiplayerkit.log.PlayerKitLog;

import org.json.JSONObject;

import java.lang.reflect.Type;

/**
 * The player kit's shared plug-ins: the config provider that answers its switches and the log it
 * writes to. The app sets them through PlayerKitPlugins; until then every switch reads its default
 * and the log goes to android.util.Log.
 */
public final class GothamCommonPlugins {
  private static volatile GothamConfigProvider sGothamConfigProvider = new GothamConfigProvider() {
    @Override
    public int getIntValue(String key, int defaultValue) {
      return defaultValue;
    }

    @Override
    public String getStringValue(String key, String defaultValue) {
      return defaultValue;
    }

    @Override
    public boolean getBooleanValue(String key, boolean defaultValue) {
      return defaultValue;
    }

    @Override
    public long getLongValue(String key, long defaultValue) {
      return defaultValue;
    }

    @Override
    public <T> T getValue(String key, Type type, T defaultValue) {
      return defaultValue;
    }
  };

  private static volatile PlayerKitLog sPlayerKitLog = new PlayerKitLog() {
    @Override
    public void logCustomEvent(String key, String stringJson) {
      Log.i(TAG, key + " " + stringJson);
    }

    @Override
    public void e(String tag, String msg) {
      Log.e(tag, msg);
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
      Log.e(tag, msg, e);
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
    public void w(String tag, String msg, Throwable e) {
      Log.w(tag, msg, e);
    }

    @Override
    public boolean isInDebugMode() {
      return false;
    }

    @Override
    public boolean isEnableDebugLog() {
      return false;
    }

    @Override
    public void logGothamDefaultCustomEvent(String key, String val) {
      logCustomEvent(key, val);
    }

    @Override
    public void submitAsyncDefault(Runnable runnable) {
      AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    @Override
    public void asyncReportException(@NonNull String key, @Nullable Throwable throwable,
        @Nullable JSONObject extras) {
      Log.w(TAG, key + " " + extras, throwable);
    }
  };

  private GothamCommonPlugins() {
  }

  /** The one worker thread on which the kit runs its session work (PerfWorkScheduleManager). */
  private static final class UniAsyncHandlerHolder {
    static final NonBlockHandler INSTANCE = new NonBlockHandler("gotham-uni-async");
  }

  public static NonBlockHandler getUniAsyncHandler() {
    return UniAsyncHandlerHolder.INSTANCE;
  }

  public static GothamConfigProvider getGothamConfigProvider() {
    return sGothamConfigProvider;
  }

  public static void setGothamConfigProvider(GothamConfigProvider gothamConfigProvider) {
    sGothamConfigProvider = gothamConfigProvider;
  }

  public static PlayerKitLog getPlayerKitLog() {
    return sPlayerKitLog;
  }

  public static void setPlayerKitLog(@NonNull PlayerKitLog playerKitLog) {
    sPlayerKitLog = playerKitLog;
  }
}
