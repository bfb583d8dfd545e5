/*
 * Wraps Android Log behind a lazily evaluated message interface, with two independent singleton
 * instances that each carry their own debug switch, minimum level and output tag. The i methods
 * write whenever the message is non-null. Every other level writes only when checkDebugMode
 * passes, and that check runs before the message supplier is called, so filtered messages are
 * never built. Methods taking a tag put it into the message text as a bracketed prefix, while the
 * Android log tag is always the TAG field.
 */
package com.velrilio.sdk.common.internal;

import android.util.Log;

import com.velrilio.sdk.common.BuildConfig;
import com.velrilio.sdk.common.logger.LogFactory.ILazyValue;
import com.velrilio.sdk.common.logger.LogFactory.ILogger;
import com.velrilio.sdk.release.Strings;

/**
 * 日志打印工具类, 不允许外部引用
 */
public final class LoggerImpl implements ILogger {

  /**
   * Priority constant for the println method; use Log.v.
   */
  public static final int VERBOSE = Log.VERBOSE;

  /**
   * Priority constant for the println method; use Log.d.
   */
  public static final int DEBUG = Log.DEBUG;

  /**
   * Priority constant for the println method; use Log.i.
   */
  public static final int INFO = Log.INFO;

  /**
   * Priority constant for the println method; use Log.w.
   */
  public static final int WARN = Log.WARN;

  /**
   * Priority constant for the println method; use Log.e.
   */
  public static final int ERROR = Log.ERROR;

  /**
   * Priority constant for the println method; use Log.wtf.
   */
  public static final int ASSERT = Log.ASSERT;

  private static final String DEFAULT_TAG = "ToBid";

  public static ILogger getInstance() {
    return SingletonHolder.INSTANCE;
  }

  /**
   * Returns an instance separate from getInstance, so its debug mode and tag are set
   * independently.
   */
  public static ILogger getDebugInstance() {
    return SingletonDebugHolder.INSTANCE;
  }

  /**
   * Starts off, so every level-gated method stays silent until setDebugMode turns it on.
   */
  private boolean isDebug = false;
  private int debugLevel = BuildConfig.debugLevel;
  private String TAG = DEFAULT_TAG;

  /**
   * Passes when debug is on and the level is at or above the minimum; with Android's constants, a
   * minimum of WARN (5) lets WARN, ERROR and ASSERT through and drops VERBOSE (2) and DEBUG (3).
   */
  private boolean checkDebugMode(int level) {
    return isDebug && debugLevel <= level;
  }

  @Override public void setDebugMode(boolean isDebug, int debugLevel) {
    this.isDebug = isDebug;
    this.debugLevel = debugLevel;
  }

  @Override public boolean isDebug() {
    return isDebug;
  }

  @Override public void setCustomTAG(String TAG) {
    this.TAG = TAG;
  }

  /**
   * Wraps each object in brackets followed by a space, so ("a", null) gives "[a] [null] "; no
   * arguments give an empty string.
   */
  private String joinObjects(Object... objects) {
    if (objects == null || objects.length == 0) {
      return "";
    }
    StringBuilder sb = new StringBuilder();
    for (Object object : objects) {
      sb.append('[').append(object == null ? "null" : object.toString()).append("] ");
    }
    return sb.toString();
  }

  /**
   * Same bracketed join as joinObjects but deferred: the string is built only when the returned
   * value's get is called.
   */
  private ILazyValue<String> joined(String... args) {
    return () -> {
      if (args == null || args.length == 0) {
        return "";
      }
      StringBuilder sb = new StringBuilder();
      for (String object : args) {
        sb.append('[').append(object == null ? "null" : object).append("] ");
      }
      return sb.toString();
    };
  }

  @Override public void i(ILazyValue<String> msg) {
    // The supplier is called once for the null check and again for the output, so any work it does
    // runs twice per logged line.
    if (msg == null || msg.get() == null) {
      return;
    }
    Log.i(TAG, msg.get());
  }

  @Override public void i(String tag, ILazyValue<String> msg) {
    if (msg == null || msg.get() == null) {
      return;
    }
    // Produces "[tag] message" under the fixed TAG, e.g. tag "Net" and message "ok" log "[Net]
    // ok".
    Log.i(TAG, Strings.concat("[", tag, "] ").append(msg.get()).toString());
  }

  @Override public void d(String tag, ILazyValue<String> msg) {
    if (!checkDebugMode(DEBUG) || msg == null || msg.get() == null) {
      return;
    }
    Log.d(TAG, Strings.concat("[", tag, "] ").append(msg.get()).toString());
  }

  @Override public void e(String tag, ILazyValue<String> msg) {
    if (!checkDebugMode(ERROR) || msg == null || msg.get() == null) {
      return;
    }
    Log.e(TAG, Strings.concat("[", tag, "] ").append(msg.get()).toString());
  }

  @Override public void v(String tag, ILazyValue<String> msg) {
    if (!checkDebugMode(VERBOSE) || msg == null || msg.get() == null) {
      return;
    }
    Log.v(TAG, Strings.concat("[", tag, "] ").append(msg.get()).toString());
  }

  @Override public void w(String tag, ILazyValue<String> msg) {
    if (!checkDebugMode(WARN) || msg == null || msg.get() == null) {
      return;
    }
    Log.w(TAG, Strings.concat("[", tag, "] ").append(msg.get()).toString());
  }

  @Override public void wtf(String tag, ILazyValue<String> msg) {
    if (!checkDebugMode(ASSERT) || msg == null || msg.get() == null) {
      return;
    }
    Log.wtf(TAG, Strings.concat("[", tag, "] ").append(msg.get()).toString());
  }

  @Override public void d(String tag, ILazyValue<String> fmt, Object... args) {
    if (!checkDebugMode(DEBUG) || fmt == null || fmt.get() == null) {
      return;
    }
    // Formatting happens only after the gate passes; a format string that does not match args
    // makes String.format throw.
    Log.d(TAG, Strings.concat("[", tag, "] ").append(String.format(fmt.get(), args)).toString());
  }

  @Override public void e(String tag, ILazyValue<String> fmt, Object... args) {
    if (!checkDebugMode(ERROR) || fmt == null || fmt.get() == null) {
      return;
    }
    Log.e(TAG, Strings.concat("[", tag, "] ").append(String.format(fmt.get(), args)).toString());
  }

  @Override public void d(ILazyValue<String> msg) {
    if (!checkDebugMode(DEBUG) || msg == null || msg.get() == null) {
      return;
    }
    Log.d(TAG, msg.get());
  }

  @Override public void e(ILazyValue<String> msg) {
    if (!checkDebugMode(ERROR) || msg == null || msg.get() == null) {
      return;
    }
    Log.e(TAG, msg.get());
  }

  @Override public void v(ILazyValue<String> msg) {
    if (!checkDebugMode(VERBOSE) || msg == null || msg.get() == null) {
      return;
    }
    Log.v(TAG, msg.get());
  }

  @Override public void w(ILazyValue<String> msg) {
    if (!checkDebugMode(WARN) || msg == null || msg.get() == null) {
      return;
    }
    Log.w(TAG, msg.get());
  }

  @Override public void wtf(ILazyValue<String> msg) {
    if (!checkDebugMode(ASSERT) || msg == null || msg.get() == null) {
      return;
    }
    Log.wtf(TAG, msg.get());
  }

  private LoggerImpl() {
  }

  public static final class SingletonHolder {
    /**
     * The holder class is initialized on first access, so each instance is created lazily and
     * once.
     */
    private static final LoggerImpl INSTANCE = new LoggerImpl();

    private SingletonHolder() {
    }
  }

  public static final class SingletonDebugHolder {
    private static final LoggerImpl INSTANCE = new LoggerImpl();

    private SingletonDebugHolder() {
    }
  }
}
