package com.kwai.theater.framework.core.commercial.base.signin;

import com.ksad.json.annotation.KsJson;

/**
 * {@link TubeSignInPopupReportMsg} (a step of the sign-in popup: its TubeSignInStatus code and the
 * task behind its button) under the builder name the welfare sign-in popup uses, which calls the
 * status its action and adds the tab the popup shows on; reported through
 * {@code CommercialReporter.report(TubeSignInPopupReportMsg)}, the sign-in popup's log.
 * Read and written by {@code SignInReportBuilderHolder}.
 */
@KsJson
public class SignInReportBuilder extends TubeSignInPopupReportMsg {
    public String source;

    /** A new report, with the device's and user's identity set as {@code TubeSignInPopupReportMsg.obtain()} sets it. */
    public static SignInReportBuilder create() {
        SignInReportBuilder builder = new SignInReportBuilder();
        builder.fillIdentity();
        return builder;
    }

    /** The step's TubeSignInStatus code. */
    public SignInReportBuilder setAction(String action) {
        setStatus(action);
        return this;
    }

    public SignInReportBuilder setSource(String source) {
        this.source = source;
        return this;
    }

    @Override
    public SignInReportBuilder setLinkType(String linkType) {
        super.setLinkType(linkType);
        return this;
    }

    @Override
    public SignInReportBuilder setLinkUrl(String linkUrl) {
        super.setLinkUrl(linkUrl);
        return this;
    }

    @Override
    public SignInReportBuilder setTaskId(String taskId) {
        super.setTaskId(taskId);
        return this;
    }

    @Override
    public SignInReportBuilder setTaskToken(String taskToken) {
        super.setTaskToken(taskToken);
        return this;
    }

    @Override
    public SignInReportBuilder setStatus(String status) {
        super.setStatus(status);
        return this;
    }
}
