package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.login.LogEventBuilder2;
import com.kwai.theater.framework.core.json.IJsonParseHolder;

import org.json.JSONObject;

/**
 * Maps LogEventBuilder2: the base message's keys through {@link BaseKCReportMsgHolder}, then
 * {@link TubeLoginReportMsgHolder}'s.
 */
public class LogEventBuilder2Holder implements IJsonParseHolder<LogEventBuilder2> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();
    private static final TubeLoginReportMsgHolder MESSAGE = new TubeLoginReportMsgHolder();

    @Override
    public void parseJson(LogEventBuilder2 logEventBuilder2, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(logEventBuilder2, json);
        MESSAGE.parseJson(logEventBuilder2, json);
    }

    @Override
    public JSONObject toJson(LogEventBuilder2 logEventBuilder2, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(logEventBuilder2, json);
        MESSAGE.toJson(logEventBuilder2, json);
        return json;
    }
}
