/*
 * Forwards every log call to a delegate installed through setImpl, and otherwise formats the
 * message with String.format and writes it to android.util.Log at the matching level. The four
 * levels each come in two overloads, one also taking a Throwable.
 */
package com.kwai.robust;

import android.util.Log;

class DefaultLogger implements Logger {

  /**
   * Null until setImpl is called; passing null to setImpl brings back the android.util.Log
   * fallback.
   */
  private Logger mLogger = null;
  public DefaultLogger() {
  }

  @Override
  public void d(String tag, String format, Object... args) {
    if (mLogger != null) {
      mLogger.d(tag, format, args);
    } else {
      // The message always goes through String.format, even without arguments, so a literal
      // percent sign must be written as %%.
      Log.d(tag, String.format(format, args));
    }
  }

  @Override
  public void e(String tag, String format, Object... args) {
    if (mLogger != null) {
      mLogger.e(tag, format, args);
    } else {
      Log.e(tag, String.format(format, args));
    }
  }

  @Override
  public void i(String tag, String format, Object... args) {
    if (mLogger != null) {
      mLogger.i(tag, format, args);
    } else {
      Log.i(tag, String.format(format, args));
    }
  }

  @Override
  public void setImpl(Logger logger) {
    mLogger = logger;
  }

  @Override
  public void w(String tag, String format, Object... args) {
    if (mLogger != null) {
      mLogger.w(tag, format, args);
    } else {
      Log.w(tag, String.format(format, args));
    }

  }

  @Override
  public void d(String tag, Throwable t, String format, Object... args) {
    if (mLogger != null) {
      mLogger.d(tag, t, format, args);
    } else {
      // The Throwable is given to Log as its third argument so the stack trace is printed after
      // the formatted message.
      Log.d(tag, String.format(format, args), t);
    }
  }

  @Override
  public void e(String tag, Throwable t, String format, Object... args) {
    if (mLogger != null) {
      mLogger.e(tag, t, format, args);
    } else {
      Log.e(tag, String.format(format, args), t);
    }
  }

  @Override
  public void i(String tag, Throwable t, String format, Object... args) {
    if (mLogger != null) {
      mLogger.i(tag, t, format, args);
    } else {
      Log.i(tag, String.format(format, args), t);
    }
  }

  @Override
  public void w(String tag, Throwable t, String format, Object... args) {
    if (mLogger != null) {
      mLogger.w(tag, t, format, args);
    } else {
      Log.w(tag, String.format(format, args), t);
    }
  }
}
