package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ExtParam;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ExtParam to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ExtParamHolder implements IJsonParseHolder<ExtParam> {
    @Override
    public void parseJson(ExtParam extParam, JSONObject json) {
        if (json == null) {
            return;
        }
        extParam.titleColor = json.optString("titleColor");
        if (JSONObject.NULL.toString().equals(extParam.titleColor)) {
            extParam.titleColor = "";
        }
        extParam.amountColor = json.optString("amountColor");
        if (JSONObject.NULL.toString().equals(extParam.amountColor)) {
            extParam.amountColor = "";
        }
        extParam.additionalRewardUrl = json.optString("additionalRewardUrl");
        if (JSONObject.NULL.toString().equals(extParam.additionalRewardUrl)) {
            extParam.additionalRewardUrl = "";
        }
    }

    @Override
    public JSONObject toJson(ExtParam extParam, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (extParam.titleColor != null && !extParam.titleColor.equals("")) {
            JsonHelper.putValue(json, "titleColor", extParam.titleColor);
        }
        if (extParam.amountColor != null && !extParam.amountColor.equals("")) {
            JsonHelper.putValue(json, "amountColor", extParam.amountColor);
        }
        if (extParam.additionalRewardUrl != null && !extParam.additionalRewardUrl.equals("")) {
            JsonHelper.putValue(json, "additionalRewardUrl", extParam.additionalRewardUrl);
        }
        return json;
    }
}
