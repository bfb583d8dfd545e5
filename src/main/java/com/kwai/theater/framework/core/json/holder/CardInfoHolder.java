package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.CardInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps CardInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class CardInfoHolder implements IJsonParseHolder<CardInfo> {
    @Override
    public void parseJson(CardInfo cardInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        cardInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(cardInfo.title)) {
            cardInfo.title = "";
        }
        cardInfo.subtitle = json.optString("subtitle");
        if (JSONObject.NULL.toString().equals(cardInfo.subtitle)) {
            cardInfo.subtitle = "";
        }
        cardInfo.url = json.optString("url");
        if (JSONObject.NULL.toString().equals(cardInfo.url)) {
            cardInfo.url = "";
        }
        cardInfo.duration = json.optLong("duration");
        cardInfo.sourceType = json.optInt("sourceType");
        cardInfo.pageType = json.optInt("pageType");
    }

    @Override
    public JSONObject toJson(CardInfo cardInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (cardInfo.title != null && !cardInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", cardInfo.title);
        }
        if (cardInfo.subtitle != null && !cardInfo.subtitle.equals("")) {
            JsonHelper.putValue(json, "subtitle", cardInfo.subtitle);
        }
        if (cardInfo.url != null && !cardInfo.url.equals("")) {
            JsonHelper.putValue(json, "url", cardInfo.url);
        }
        if (cardInfo.duration != 0) {
            JsonHelper.putValue(json, "duration", cardInfo.duration);
        }
        if (cardInfo.sourceType != 0) {
            JsonHelper.putValue(json, "sourceType", cardInfo.sourceType);
        }
        if (cardInfo.pageType != 0) {
            JsonHelper.putValue(json, "pageType", cardInfo.pageType);
        }
        return json;
    }
}
