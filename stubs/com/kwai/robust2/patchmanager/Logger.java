// Stand-in for the Robust2 patch manager's log sink (outside SDK, not served by any registry).
package com.kwai.robust2.patchmanager;

public interface Logger {
    void d(String tag, String msg, Object... args);

    void e(String tag, String msg, Object... args);

    void i(String tag, String msg, Object... args);

    void w(String tag, String msg, Object... args);

    void d(String tag, Throwable e, String msg, Object... args);

    void e(String tag, Throwable e, String msg, Object... args);

    void i(String tag, Throwable e, String msg, Object... args);

    void w(String tag, Throwable e, String msg, Object... args);

    void setImpl(Logger logger);
}
