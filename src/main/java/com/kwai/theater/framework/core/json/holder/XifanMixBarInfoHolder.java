package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.XifanMixBarInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class XifanMixBarInfoHolder implements IJsonParseHolder<KwaiAdInfo.XifanMixBarInfo> {
    @Override
    public void parseJson(KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        xifanMixBarInfo.cardStyleInfo = new KwaiAdInfo.CardStyleInfo();
        xifanMixBarInfo.cardStyleInfo.parseJson(json.optJSONObject("cardStyleInfo"));
        xifanMixBarInfo.weakStyleInfo = new KwaiAdInfo.WeakStyleInfo();
        xifanMixBarInfo.weakStyleInfo.parseJson(json.optJSONObject("weakStyleInfo"));
        xifanMixBarInfo.defaultStyleInfo = new KwaiAdInfo.DefaultStyleInfo();
        xifanMixBarInfo.defaultStyleInfo.parseJson(json.optJSONObject("defaultStyleInfo"));
        xifanMixBarInfo.strongStyleInfo = new KwaiAdInfo.StrongStyleInfo();
        xifanMixBarInfo.strongStyleInfo.parseJson(json.optJSONObject("strongStyleInfo"));
        xifanMixBarInfo.actionbarType = json.optInt("actionbarType");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.XifanMixBarInfo xifanMixBarInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (xifanMixBarInfo.cardStyleInfo != null) {
            JsonHelper.putValue(json, "cardStyleInfo", xifanMixBarInfo.cardStyleInfo);
        }
        if (xifanMixBarInfo.weakStyleInfo != null) {
            JsonHelper.putValue(json, "weakStyleInfo", xifanMixBarInfo.weakStyleInfo);
        }
        if (xifanMixBarInfo.defaultStyleInfo != null) {
            JsonHelper.putValue(json, "defaultStyleInfo", xifanMixBarInfo.defaultStyleInfo);
        }
        if (xifanMixBarInfo.strongStyleInfo != null) {
            JsonHelper.putValue(json, "strongStyleInfo", xifanMixBarInfo.strongStyleInfo);
        }
        if (xifanMixBarInfo.actionbarType != 0) {
            JsonHelper.putValue(json, "actionbarType", xifanMixBarInfo.actionbarType);
        }
        return json;
    }
}
