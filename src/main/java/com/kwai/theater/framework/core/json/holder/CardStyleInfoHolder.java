package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.response.ad.KwaiAdInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps KwaiAdInfo.CardStyleInfo to and from JSON, one key a field under the field's name; toJson
 * leaves out the values that equal their defaults (0, false, empty or null).
 */
public class CardStyleInfoHolder implements IJsonParseHolder<KwaiAdInfo.CardStyleInfo> {
    @Override
    public void parseJson(KwaiAdInfo.CardStyleInfo cardStyleInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        cardStyleInfo.buttonColor = json.optString("buttonColor");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.buttonColor)) {
            cardStyleInfo.buttonColor = "";
        }
        cardStyleInfo.topBgColor = json.optString("topBgColor");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.topBgColor)) {
            cardStyleInfo.topBgColor = "";
        }
        cardStyleInfo.topTitle = json.optString("topTitle");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.topTitle)) {
            cardStyleInfo.topTitle = "";
        }
        cardStyleInfo.iconUrl = json.optString("iconUrl");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.iconUrl)) {
            cardStyleInfo.iconUrl = "";
        }
        cardStyleInfo.bottomText = json.optString("bottomText");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.bottomText)) {
            cardStyleInfo.bottomText = "";
        }
        cardStyleInfo.actionbarText = json.optString("actionbarText");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.actionbarText)) {
            cardStyleInfo.actionbarText = "";
        }
        cardStyleInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(cardStyleInfo.title)) {
            cardStyleInfo.title = "";
        }
        cardStyleInfo.subLabels = new ArrayList<>();
        JSONArray subLabelsArray = json.optJSONArray("subLabels");
        if (subLabelsArray != null) {
            for (int i = 0; i < subLabelsArray.length(); i++) {
                cardStyleInfo.subLabels.add(subLabelsArray.optString(i));
            }
        }
        cardStyleInfo.isFestivalStyle = json.optBoolean("isFestivalStyle");
    }

    @Override
    public JSONObject toJson(KwaiAdInfo.CardStyleInfo cardStyleInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (cardStyleInfo.buttonColor != null && !cardStyleInfo.buttonColor.equals("")) {
            JsonHelper.putValue(json, "buttonColor", cardStyleInfo.buttonColor);
        }
        if (cardStyleInfo.topBgColor != null && !cardStyleInfo.topBgColor.equals("")) {
            JsonHelper.putValue(json, "topBgColor", cardStyleInfo.topBgColor);
        }
        if (cardStyleInfo.topTitle != null && !cardStyleInfo.topTitle.equals("")) {
            JsonHelper.putValue(json, "topTitle", cardStyleInfo.topTitle);
        }
        if (cardStyleInfo.iconUrl != null && !cardStyleInfo.iconUrl.equals("")) {
            JsonHelper.putValue(json, "iconUrl", cardStyleInfo.iconUrl);
        }
        if (cardStyleInfo.bottomText != null && !cardStyleInfo.bottomText.equals("")) {
            JsonHelper.putValue(json, "bottomText", cardStyleInfo.bottomText);
        }
        if (cardStyleInfo.actionbarText != null && !cardStyleInfo.actionbarText.equals("")) {
            JsonHelper.putValue(json, "actionbarText", cardStyleInfo.actionbarText);
        }
        if (cardStyleInfo.title != null && !cardStyleInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", cardStyleInfo.title);
        }
        if (cardStyleInfo.subLabels != null) {
            JsonHelper.putValue(json, "subLabels", cardStyleInfo.subLabels);
        }
        if (cardStyleInfo.isFestivalStyle) {
            JsonHelper.putValue(json, "isFestivalStyle", cardStyleInfo.isFestivalStyle);
        }
        return json;
    }
}
