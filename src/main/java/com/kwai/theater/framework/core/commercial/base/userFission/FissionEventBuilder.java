package com.kwai.theater.framework.core.commercial.base.userFission;

import com.ksad.json.annotation.KsJson;

/**
 * {@link UserFissionReportMsg} (a step of the user-fission flow: its UserFissionReportStatus code,
 * the invite token, the poster) under the builder name the welfare and home callers use, which call
 * the status their stage, action or event type and the token their token; it adds whether the
 * token was checked, the task count and the shared text. Reported through
 * {@code CommercialReporter.report(UserFissionReportMsg)}, the user-fission service's performance log.
 * Read and written by {@code FissionEventBuilderHolder}.
 */
@KsJson
public class FissionEventBuilder extends UserFissionReportMsg {
    public boolean tokenCheck;
    public int taskCount;
    public String shareText;

    /** A new report, with the device's and user's identity set as {@code UserFissionReportMsg.obtain()} sets it. */
    public static FissionEventBuilder create() {
        FissionEventBuilder builder = new FissionEventBuilder();
        builder.fillIdentity();
        return builder;
    }

    public static FissionEventBuilder obtain() {
        return create();
    }

    /** The step's UserFissionReportStatus code. */
    public FissionEventBuilder setStage(String stage) {
        setStatus(stage);
        return this;
    }

    /** The step's UserFissionReportStatus code. */
    public FissionEventBuilder setActionType(String actionType) {
        setStatus(actionType);
        return this;
    }

    /** The step's UserFissionReportStatus code. */
    public FissionEventBuilder setEventType(String eventType) {
        setStatus(eventType);
        return this;
    }

    /** The invite token. */
    public FissionEventBuilder setToken(String token) {
        setShareToken(token);
        return this;
    }

    public FissionEventBuilder setTokenCheck(boolean tokenCheck) {
        this.tokenCheck = tokenCheck;
        return this;
    }

    public FissionEventBuilder setTaskCount(int taskCount) {
        this.taskCount = taskCount;
        return this;
    }

    public FissionEventBuilder setShareText(String shareText) {
        this.shareText = shareText;
        return this;
    }

    @Override
    public FissionEventBuilder setStatus(String status) {
        super.setStatus(status);
        return this;
    }

    @Override
    public FissionEventBuilder setFissionType(int fissionType) {
        super.setFissionType(fissionType);
        return this;
    }

    @Override
    public FissionEventBuilder setPosterUrl(String posterUrl) {
        super.setPosterUrl(posterUrl);
        return this;
    }

    @Override
    public FissionEventBuilder setErrorMsg(String errorMsg) {
        super.setErrorMsg(errorMsg);
        return this;
    }

    @Override
    public FissionEventBuilder setPopupInfo(String popupInfo) {
        super.setPopupInfo(popupInfo);
        return this;
    }
}
