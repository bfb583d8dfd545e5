/*
 * Logging contract whose methods e, i, v, w and d each come in overloads taking a tag with a
 * message, a throwable, both, or a message with varargs; getStackTraceString returns text for a
 * throwable. AdapterImplLoader maps it to LoggerImpl.
 */
package com.valreza.falcon.st.itf.adapter.intf;

public interface ILogger {
    void e(String tag, String msg);
    void e(String tag, String msg, Throwable tr);
    void e(String tag, String msg, Object... args);
    void e(String tag, Throwable tr);
    String getStackTraceString(Throwable tr);
    void i(String tag, String msg);
    void i(String tag, String msg, Throwable tr);
    void i(String tag, String msg, Object... args);
    void i(String tag, Throwable tr);
    void v(String tag, String msg);
    void v(String tag, String msg, Throwable tr);
    void v(String tag, String msg, Object... args);
    void v(String tag, Throwable tr);
    void w(String tag, String msg);
    void w(String tag, String msg, Throwable tr);
    void w(String tag, String msg, Object... args);
    void w(String tag, Throwable tr);
    void d(String tag, String msg);
    void d(String tag, String msg, Object... args);
    void d(String tag, Throwable tr);
    void d(String tag, String msg, Throwable tr);
}
