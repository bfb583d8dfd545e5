package com.kwai.theater.framework.core.commercial.base.into;

import com.ksad.json.annotation.KsJson;

/**
 * {@link TubeIntoReportMsg} (a step of a welfare task: its TubeIntoStatus code, the task, the
 * session, the scheme opened) under the builder name the welfare pendants use, which call the
 * status their type or action, the task's stage its stage and the scheme its url; reported through
 * {@code CommercialReporter.report(TubeIntoReportMsg)}, the into service's performance log (a
 * realtime one on the error stream).
 * Read and written by {@code CommercialEventBuilderHolder}.
 */
@KsJson
public class CommercialEventBuilder extends TubeIntoReportMsg {
    /** A new report, with the device's and user's identity set as {@code TubeIntoReportMsg.obtain()} sets it. */
    public static CommercialEventBuilder create() {
        CommercialEventBuilder builder = new CommercialEventBuilder();
        builder.fillIdentity();
        return builder;
    }

    /** The step's TubeIntoStatus code. */
    public CommercialEventBuilder setType(String type) {
        setStatus(type);
        return this;
    }

    /** The step's TubeIntoStatus code. */
    public CommercialEventBuilder setAction(String action) {
        setStatus(action);
        return this;
    }

    /** The task's stage. */
    public CommercialEventBuilder setStage(String stage) {
        setTaskStage(stage);
        return this;
    }

    /** The scheme opened. */
    public CommercialEventBuilder setUrl(String url) {
        setSchemeUrl(url);
        return this;
    }

    @Override
    public CommercialEventBuilder setSessionId(String sessionId) {
        super.setSessionId(sessionId);
        return this;
    }

    @Override
    public CommercialEventBuilder setTaskId(String taskId) {
        super.setTaskId(taskId);
        return this;
    }

    @Override
    public CommercialEventBuilder setTaskToken(String taskToken) {
        super.setTaskToken(taskToken);
        return this;
    }

    @Override
    public CommercialEventBuilder setTaskType(String taskType) {
        super.setTaskType(taskType);
        return this;
    }

    @Override
    public CommercialEventBuilder setTaskStage(String taskStage) {
        super.setTaskStage(taskStage);
        return this;
    }

    @Override
    public CommercialEventBuilder setStatus(String status) {
        super.setStatus(status);
        return this;
    }

    @Override
    public CommercialEventBuilder setErrorCode(int errorCode) {
        super.setErrorCode(errorCode);
        return this;
    }

    @Override
    public CommercialEventBuilder setErrorMsg(String errorMsg) {
        super.setErrorMsg(errorMsg);
        return this;
    }

    @Override
    public CommercialEventBuilder setIsRealtime(boolean isRealtime) {
        super.setIsRealtime(isRealtime);
        return this;
    }

    @Override
    public CommercialEventBuilder setLlsid(long llsid) {
        super.setLlsid(llsid);
        return this;
    }
}
