package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.MsgParam;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps MsgParam to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class MsgParamHolder implements IJsonParseHolder<MsgParam> {
    @Override
    public void parseJson(MsgParam msgParam, JSONObject json) {
        if (json == null) {
            return;
        }
        msgParam.lastReadTime = json.optLong("lastReadTime");
    }

    @Override
    public JSONObject toJson(MsgParam msgParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (msgParam.lastReadTime != 0) {
            JsonHelper.putValue(json, "lastReadTime", msgParam.lastReadTime);
        }
        return json;
    }
}
