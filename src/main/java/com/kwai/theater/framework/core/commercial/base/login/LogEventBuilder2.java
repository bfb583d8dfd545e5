package com.kwai.theater.framework.core.commercial.base.login;

import com.ksad.json.annotation.KsJson;

/**
 * {@link TubeLoginReportMsg} (a step of a sign-in: its way and TubeLoginStatus code) under the
 * builder name the login guide and one-key login popups use; each setter returns the builder, so
 * their chains reach {@code CommercialReporter.report(TubeLoginReportMsg)}, the login service's
 * performance log (a realtime one on the error stream).
 * Read and written by {@code LogEventBuilder2Holder}.
 */
@KsJson
public class LogEventBuilder2 extends TubeLoginReportMsg {
    /** A new report, with the device's and user's identity set as {@code TubeLoginReportMsg.obtain()} sets it. */
    public static LogEventBuilder2 create() {
        LogEventBuilder2 builder = new LogEventBuilder2();
        builder.fillIdentity();
        return builder;
    }

    @Override
    public LogEventBuilder2 setLoginType(String loginType) {
        super.setLoginType(loginType);
        return this;
    }

    @Override
    public LogEventBuilder2 setStatus(String status) {
        super.setStatus(status);
        return this;
    }

    @Override
    public LogEventBuilder2 setErrorCode(int errorCode) {
        super.setErrorCode(errorCode);
        return this;
    }

    @Override
    public LogEventBuilder2 setErrorMsg(String errorMsg) {
        super.setErrorMsg(errorMsg);
        return this;
    }

    @Override
    public LogEventBuilder2 setIsRealtime(boolean isRealtime) {
        super.setIsRealtime(isRealtime);
        return this;
    }
}
