package com.kwai.kds.networkoptimize.logcat;

/**
 * Where KDS's network optimizer writes its log lines (tag, message, optional throwable): the
 * host hands one in (KrnNetworkOptInitParams.createLogcat), else KdsDefaultLogcat writes to the
 * Android log.
 */
public interface IKdsLogcat {
    void i(String tag, String msg);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable throwable);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable throwable);
}
