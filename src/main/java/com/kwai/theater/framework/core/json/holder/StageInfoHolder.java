package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ExtParam;
import com.kwai.theater.framework.core.model.StageInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps StageInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class StageInfoHolder implements IJsonParseHolder<StageInfo> {
    @Override
    public void parseJson(StageInfo stageInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        stageInfo.stageIndex = json.optString("stageIndex");
        if (JSONObject.NULL.toString().equals(stageInfo.stageIndex)) {
            stageInfo.stageIndex = "";
        }
        stageInfo.title = json.optString("title");
        if (JSONObject.NULL.toString().equals(stageInfo.title)) {
            stageInfo.title = "";
        }
        stageInfo.subtitle = json.optString("subtitle");
        if (JSONObject.NULL.toString().equals(stageInfo.subtitle)) {
            stageInfo.subtitle = "";
        }
        stageInfo.amount = json.optInt("amount");
        stageInfo.unit = json.optString("unit");
        if (JSONObject.NULL.toString().equals(stageInfo.unit)) {
            stageInfo.unit = "";
        }
        stageInfo.countdown = json.optLong("countdown");
        stageInfo.status = json.optInt("status");
        stageInfo.icon = json.optString("icon");
        if (JSONObject.NULL.toString().equals(stageInfo.icon)) {
            stageInfo.icon = "";
        }
        stageInfo.extParam = new ExtParam();
        stageInfo.extParam.parseJson(json.optJSONObject("extParam"));
    }

    @Override
    public JSONObject toJson(StageInfo stageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (stageInfo.stageIndex != null && !stageInfo.stageIndex.equals("")) {
            JsonHelper.putValue(json, "stageIndex", stageInfo.stageIndex);
        }
        if (stageInfo.title != null && !stageInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", stageInfo.title);
        }
        if (stageInfo.subtitle != null && !stageInfo.subtitle.equals("")) {
            JsonHelper.putValue(json, "subtitle", stageInfo.subtitle);
        }
        if (stageInfo.amount != 0) {
            JsonHelper.putValue(json, "amount", stageInfo.amount);
        }
        if (stageInfo.unit != null && !stageInfo.unit.equals("")) {
            JsonHelper.putValue(json, "unit", stageInfo.unit);
        }
        if (stageInfo.countdown != 0) {
            JsonHelper.putValue(json, "countdown", stageInfo.countdown);
        }
        if (stageInfo.status != 0) {
            JsonHelper.putValue(json, "status", stageInfo.status);
        }
        if (stageInfo.icon != null && !stageInfo.icon.equals("")) {
            JsonHelper.putValue(json, "icon", stageInfo.icon);
        }
        if (stageInfo.extParam != null) {
            JsonHelper.putValue(json, "extParam", stageInfo.extParam);
        }
        return json;
    }
}
