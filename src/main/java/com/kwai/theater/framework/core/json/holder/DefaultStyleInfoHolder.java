package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.DefaultStyleInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class DefaultStyleInfoHolder implements IJsonParseHolder<KwaiAdInfo.DefaultStyleInfo> {
    @Override
    public void parseJson(KwaiAdInfo.DefaultStyleInfo defaultStyleInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        defaultStyleInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(defaultStyleInfo.title)) {
            defaultStyleInfo.title = "";
        }
        defaultStyleInfo.actionbarColor = json.optString("actionbarColor");
        if (JSONObject.NULL.toString().equals(defaultStyleInfo.actionbarColor)) {
            defaultStyleInfo.actionbarColor = "";
        }
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.DefaultStyleInfo defaultStyleInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (defaultStyleInfo.title != null && !defaultStyleInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", defaultStyleInfo.title);
        }
        if (defaultStyleInfo.actionbarColor != null && !defaultStyleInfo.actionbarColor.equals("")) {
            JsonHelper.putValue(json, "actionbarColor", defaultStyleInfo.actionbarColor);
        }
        return json;
    }
}
