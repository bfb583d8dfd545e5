package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.into.CommercialEventBuilder;
import com.kwai.theater.framework.core.json.IJsonParseHolder;

import org.json.JSONObject;

/**
 * Maps CommercialEventBuilder: the base message's keys through {@link BaseKCReportMsgHolder}, then
 * {@link TubeIntoReportMsgHolder}'s.
 */
public class CommercialEventBuilderHolder implements IJsonParseHolder<CommercialEventBuilder> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();
    private static final TubeIntoReportMsgHolder MESSAGE = new TubeIntoReportMsgHolder();

    @Override
    public void parseJson(CommercialEventBuilder commercialEventBuilder, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(commercialEventBuilder, json);
        MESSAGE.parseJson(commercialEventBuilder, json);
    }

    @Override
    public JSONObject toJson(CommercialEventBuilder commercialEventBuilder, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(commercialEventBuilder, json);
        MESSAGE.toJson(commercialEventBuilder, json);
        return json;
    }
}
