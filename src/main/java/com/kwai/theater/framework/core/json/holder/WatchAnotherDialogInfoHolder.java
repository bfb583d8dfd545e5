/*
 * Moves the settings of a repeat-watch dialog (a shown count, a reward amount, three text strings
 * and a show flag) between a WatchAnotherDialogInfo and JSON with camelCase keys. parseJson
 * assigns every field from opt getters, using 0, "" or false for keys that are absent. toJson
 * writes back only values that differ from those defaults. PatchProxy may take over any entry
 * point before this logic runs.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.WatchAnotherDialogInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class WatchAnotherDialogInfoHolder implements IJsonParseHolder<WatchAnotherDialogInfo> {
    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public void parseJson(WatchAnotherDialogInfo watchAnotherDialogInfo, JSONObject jSONObject) {
        // Leaves the info untouched when the JSON is null or PatchProxy handled the call; the info
        // itself must be non-null.
        if (PatchProxy.applyVoidTwoRefs(watchAnotherDialogInfo, jSONObject, this, WatchAnotherDialogInfoHolder.class, "1") || jSONObject == null) {
            return;
        }
        // Both counts use optInt, so a missing key, or text such as "two", gives 0.
        watchAnotherDialogInfo.showOnceAgainDialogCount = jSONObject.optInt("showOnceAgainDialogCount");
        watchAnotherDialogInfo.nextRewardAmount = jSONObject.optInt("nextRewardAmount");
        watchAnotherDialogInfo.playAgainText = jSONObject.optString("playAgainText");
        // Each text field maps the "null" that optString returns for a JSON null to "", so
        // {"playAgainText": null} and a missing key both yield "".
        if (JSONObject.NULL.toString().equals(watchAnotherDialogInfo.playAgainText)) {
            watchAnotherDialogInfo.playAgainText = "";
        }
        watchAnotherDialogInfo.playAgainButtonText = jSONObject.optString("playAgainButtonText");
        if (JSONObject.NULL.toString().equals(watchAnotherDialogInfo.playAgainButtonText)) {
            watchAnotherDialogInfo.playAgainButtonText = "";
        }
        watchAnotherDialogInfo.playAgainDoneText = jSONObject.optString("playAgainDoneText");
        if (JSONObject.NULL.toString().equals(watchAnotherDialogInfo.playAgainDoneText)) {
            watchAnotherDialogInfo.playAgainDoneText = "";
        }
        // Absent or non-boolean values read as false.
        watchAnotherDialogInfo.needShowOnceAgainDialog = jSONObject.optBoolean("needShowOnceAgainDialog");
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(WatchAnotherDialogInfo watchAnotherDialogInfo, JSONObject jSONObject) {
        Object result = PatchProxy.applyTwoRefs(watchAnotherDialogInfo, jSONObject, this, WatchAnotherDialogInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Keys already in a supplied object stay unless written below; a null target starts empty.
        if (jSONObject == null) {
            jSONObject = new JSONObject();
        }
        int showOnceAgainDialogCount = watchAnotherDialogInfo.showOnceAgainDialogCount;
        // A count or amount of 0 is omitted, e.g. count 0 and nextRewardAmount 50 give only
        // {"nextRewardAmount":50}, and the count parses back as 0.
        if (showOnceAgainDialogCount != 0) {
            JsonHelper.putValue(jSONObject, "showOnceAgainDialogCount", showOnceAgainDialogCount);
        }
        int nextRewardAmount = watchAnotherDialogInfo.nextRewardAmount;
        if (nextRewardAmount != 0) {
            JsonHelper.putValue(jSONObject, "nextRewardAmount", nextRewardAmount);
        }
        String playAgainText = watchAnotherDialogInfo.playAgainText;
        // A null or empty text writes no key; parsing the result then gives "", so null does not
        // survive a round trip.
        if (playAgainText != null && !playAgainText.equals("")) {
            JsonHelper.putValue(jSONObject, "playAgainText", watchAnotherDialogInfo.playAgainText);
        }
        String playAgainButtonText = watchAnotherDialogInfo.playAgainButtonText;
        if (playAgainButtonText != null && !playAgainButtonText.equals("")) {
            JsonHelper.putValue(jSONObject, "playAgainButtonText", watchAnotherDialogInfo.playAgainButtonText);
        }
        String playAgainDoneText = watchAnotherDialogInfo.playAgainDoneText;
        if (playAgainDoneText != null && !playAgainDoneText.equals("")) {
            JsonHelper.putValue(jSONObject, "playAgainDoneText", watchAnotherDialogInfo.playAgainDoneText);
        }
        boolean needShowOnceAgainDialog = watchAnotherDialogInfo.needShowOnceAgainDialog;
        // Only true is written; false is left to the parse default.
        if (needShowOnceAgainDialog) {
            JsonHelper.putValue(jSONObject, "needShowOnceAgainDialog", needShowOnceAgainDialog);
        }
        return jSONObject;
    }

    @Override // com.kwai.theater.framework.core.json.IJsonParseHolder
    public JSONObject toJson(WatchAnotherDialogInfo watchAnotherDialogInfo) {
        // Builds a new JSONObject through the two-argument form unless PatchProxy returns one.
        Object result = PatchProxy.applyOneRefs(watchAnotherDialogInfo, this, WatchAnotherDialogInfoHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(watchAnotherDialogInfo, null);
    }
}
