package com.kwai.adclient.kscommerciallogger.abs;

/** Where the commercial logger prints its lines locally; the app hands one in at init. */
public interface LocalLogHelper {
    void d(String tag, String content, Object... args);

    void e(String tag, String content, Object... args);

    void i(String tag, String content, Object... args);

    void v(String tag, String content, Object... args);

    void w(String tag, String content, Object... args);

    void d(String tag, String content, Throwable throwable);

    void e(String tag, String content, Throwable throwable);

    void i(String tag, String content, Throwable throwable);

    void v(String tag, String content, Throwable throwable);

    void w(String tag, String content, Throwable throwable);

    void e(String tag, Throwable throwable, Object... args);
}
