/*
 * Converts WatchAnotherDialogInfo between JSON and its fields: two integer counters, three text
 * fields and a show flag, each under a key matching its field name. parseFromJson maps missing
 * values to 0, "" or false. toJson writes only values that differ from those defaults, so a parsed
 * default is never emitted.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class WatchAnotherDialogInfoJsonHolder implements JsonHolder<WatchAnotherDialogInfo> {

    @Override
    public void parseFromJson(WatchAnotherDialogInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt returns 0 for a missing or non-numeric value; for example, "3" as a string still
        // parses to 3, while "abc" gives 0.
        object.showOnceAgainDialogCount = json.optInt("showOnceAgainDialogCount");
        object.nextRewardAmount = json.optInt("nextRewardAmount");
        object.playAgainText = json.optString("playAgainText");
        // optString hands back the text "null" for a JSON null, which is cleared to empty here, as
        // it is for the two texts below.
        if (JSONObject.NULL.toString().equals(object.playAgainText)) {
            object.playAgainText = "";
        }
        object.playAgainButtonText = json.optString("playAgainButtonText");
        if (JSONObject.NULL.toString().equals(object.playAgainButtonText)) {
            object.playAgainButtonText = "";
        }
        object.playAgainDoneText = json.optString("playAgainDoneText");
        if (JSONObject.NULL.toString().equals(object.playAgainDoneText)) {
            object.playAgainDoneText = "";
        }
        // A missing flag reads as false.
        object.needShowOnceAgainDialog = json.optBoolean("needShowOnceAgainDialog");
    }

    @Override
    public JSONObject toJson(WatchAnotherDialogInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        if (object.showOnceAgainDialogCount != 0) {
            JsonUtils.putInt(param, "showOnceAgainDialogCount", object.showOnceAgainDialogCount);
        }
        if (object.nextRewardAmount != 0) {
            JsonUtils.putInt(param, "nextRewardAmount", object.nextRewardAmount);
        }
        if (object.playAgainText != null && !object.playAgainText.equals("")) {
            JsonUtils.putString(param, "playAgainText", object.playAgainText);
        }
        if (object.playAgainButtonText != null && !object.playAgainButtonText.equals("")) {
            JsonUtils.putString(param, "playAgainButtonText", object.playAgainButtonText);
        }
        if (object.playAgainDoneText != null && !object.playAgainDoneText.equals("")) {
            JsonUtils.putString(param, "playAgainDoneText", object.playAgainDoneText);
        }
        // Only a true flag is written; false is the default that parseFromJson restores.
        if (object.needShowOnceAgainDialog) {
            JsonUtils.putBoolean(param, "needShowOnceAgainDialog", object.needShowOnceAgainDialog);
        }
        return param;
    }
}
