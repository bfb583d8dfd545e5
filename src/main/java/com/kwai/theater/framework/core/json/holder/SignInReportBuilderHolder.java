package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.signin.SignInReportBuilder;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps SignInReportBuilder: the base message's keys through {@link BaseKCReportMsgHolder}, then
 * {@link TubeSignInPopupReportMsgHolder}'s and its own under their snake_case names.
 * A missing string reads as "", a number as 0; empty strings, zeros and false are left out.
 */
public class SignInReportBuilderHolder implements IJsonParseHolder<SignInReportBuilder> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();
    private static final TubeSignInPopupReportMsgHolder MESSAGE = new TubeSignInPopupReportMsgHolder();

    @Override
    public void parseJson(SignInReportBuilder signInReportBuilder, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(signInReportBuilder, json);
        MESSAGE.parseJson(signInReportBuilder, json);
        signInReportBuilder.source = json.optString("source");
        if (JSONObject.NULL.toString().equals(signInReportBuilder.source)) {
            signInReportBuilder.source = "";
        }
    }

    @Override
    public JSONObject toJson(SignInReportBuilder signInReportBuilder, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(signInReportBuilder, json);
        MESSAGE.toJson(signInReportBuilder, json);
        if (signInReportBuilder.source != null && !signInReportBuilder.source.isEmpty()) {
            JsonHelper.putValue(json, "source", signInReportBuilder.source);
        }
        return json;
    }
}
