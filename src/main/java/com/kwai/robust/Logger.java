package com.kwai.robust;

/**
 * The hot-patch runtime's log sink: DefaultLogger writes to android.util.Log unless an
 * implementation is handed in through setImpl.
 */
public interface Logger {
  void d(String tag, String format, Object... args);

  void e(String tag, String format, Object... args);

  void i(String tag, String format, Object... args);

  void w(String tag, String format, Object... args);

  void d(String tag, Throwable t, String format, Object... args);

  void e(String tag, Throwable t, String format, Object... args);

  void i(String tag, Throwable t, String format, Object... args);

  void w(String tag, Throwable t, String format, Object... args);

  void setImpl(Logger logger);
}
