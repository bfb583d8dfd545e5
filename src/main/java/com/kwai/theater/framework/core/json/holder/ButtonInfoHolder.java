package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ButtonInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ButtonInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ButtonInfoHolder implements IJsonParseHolder<ButtonInfo> {
    @Override
    public void parseJson(ButtonInfo buttonInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        buttonInfo.buttonText = json.optString("buttonText");
        if (JSONObject.NULL.toString().equals(buttonInfo.buttonText)) {
            buttonInfo.buttonText = "";
        }
        buttonInfo.cornerText = json.optString("cornerText");
        if (JSONObject.NULL.toString().equals(buttonInfo.cornerText)) {
            buttonInfo.cornerText = "";
        }
        buttonInfo.amount = json.optString("amount");
        if (JSONObject.NULL.toString().equals(buttonInfo.amount)) {
            buttonInfo.amount = "";
        }
        buttonInfo.unit = json.optString("unit");
        if (JSONObject.NULL.toString().equals(buttonInfo.unit)) {
            buttonInfo.unit = "";
        }
        buttonInfo.bgImg = json.optString("bgImg");
        if (JSONObject.NULL.toString().equals(buttonInfo.bgImg)) {
            buttonInfo.bgImg = "";
        }
        buttonInfo.linkType = json.optInt("linkType");
        buttonInfo.linkUrl = json.optString("linkUrl");
        if (JSONObject.NULL.toString().equals(buttonInfo.linkUrl)) {
            buttonInfo.linkUrl = "";
        }
        buttonInfo.status = json.optInt("status");
    }

    @Override
    public JSONObject toJson(ButtonInfo buttonInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (buttonInfo.buttonText != null && !buttonInfo.buttonText.equals("")) {
            JsonHelper.putValue(json, "buttonText", buttonInfo.buttonText);
        }
        if (buttonInfo.cornerText != null && !buttonInfo.cornerText.equals("")) {
            JsonHelper.putValue(json, "cornerText", buttonInfo.cornerText);
        }
        if (buttonInfo.amount != null && !buttonInfo.amount.equals("")) {
            JsonHelper.putValue(json, "amount", buttonInfo.amount);
        }
        if (buttonInfo.unit != null && !buttonInfo.unit.equals("")) {
            JsonHelper.putValue(json, "unit", buttonInfo.unit);
        }
        if (buttonInfo.bgImg != null && !buttonInfo.bgImg.equals("")) {
            JsonHelper.putValue(json, "bgImg", buttonInfo.bgImg);
        }
        if (buttonInfo.linkType != 0) {
            JsonHelper.putValue(json, "linkType", buttonInfo.linkType);
        }
        if (buttonInfo.linkUrl != null && !buttonInfo.linkUrl.equals("")) {
            JsonHelper.putValue(json, "linkUrl", buttonInfo.linkUrl);
        }
        if (buttonInfo.status != 0) {
            JsonHelper.putValue(json, "status", buttonInfo.status);
        }
        return json;
    }
}
