/*
 * Reads and writes the fields of a NovelNoticeConfig: four strings and the showCloseBtn flag.
 * parseJson uses optString and optBoolean, so missing keys become "" or false, and the text "null"
 * is turned into "". toJson writes a string only when it is non-empty and the flag only when true,
 * so its output parses back to the same config. The one-argument toJson delegates with a null
 * target. PatchProxy is consulted at the start of every method, and its result is used when it is
 * not PatchProxyResult.class.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.recfeed.novel.model.NovelNoticeConfig;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class NovelNoticeConfigHolder implements IJsonParseHolder<NovelNoticeConfig> {
    public void parseJson(NovelNoticeConfig novelNoticeConfig, JSONObject json) {
        // A handled proxy call or a null json leaves all five fields as they were.
        if (PatchProxy.applyVoidTwoRefs(novelNoticeConfig, json, this, NovelNoticeConfigHolder.class, "1") || json == null) {
            return;
        }
        // Each string is read with optString and then compared with the text "null". A JSON null,
        // or the literal string "null", ends up as "".
        novelNoticeConfig.noticeText = json.optString("noticeText");
        if (JSONObject.NULL.toString().equals(novelNoticeConfig.noticeText)) {
            novelNoticeConfig.noticeText = "";
        }
        novelNoticeConfig.popupPicUrl = json.optString("popupPicUrl");
        if (JSONObject.NULL.toString().equals(novelNoticeConfig.popupPicUrl)) {
            novelNoticeConfig.popupPicUrl = "";
        }
        novelNoticeConfig.conversionUrl = json.optString("conversionUrl");
        if (JSONObject.NULL.toString().equals(novelNoticeConfig.conversionUrl)) {
            novelNoticeConfig.conversionUrl = "";
        }
        // optBoolean gives false when showCloseBtn is missing or not a boolean, which matches
        // toJson, where the key is written only when true.
        novelNoticeConfig.showCloseBtn = json.optBoolean("showCloseBtn");
        // dueDate is kept as the raw string, and nothing here parses or checks its format.
        novelNoticeConfig.dueDate = json.optString("dueDate");
        if (JSONObject.NULL.toString().equals(novelNoticeConfig.dueDate)) {
            novelNoticeConfig.dueDate = "";
        }
    }

    public JSONObject toJson(NovelNoticeConfig novelNoticeConfig) {
        Object result = PatchProxy.applyOneRefs(novelNoticeConfig, this, NovelNoticeConfigHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(novelNoticeConfig, null);
    }

    public JSONObject toJson(NovelNoticeConfig novelNoticeConfig, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(novelNoticeConfig, json, this, NovelNoticeConfigHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Without a caller object, a fresh one is made. With one, keys are added to it and
        // existing keys stay.
        if (json == null) {
            json = new JSONObject();
        }
        String noticeText = novelNoticeConfig.noticeText;
        if (noticeText != null && !noticeText.equals("")) {
            JsonHelper.putValue(json, "noticeText", novelNoticeConfig.noticeText);
        }
        String popupPicUrl = novelNoticeConfig.popupPicUrl;
        if (popupPicUrl != null && !popupPicUrl.equals("")) {
            JsonHelper.putValue(json, "popupPicUrl", novelNoticeConfig.popupPicUrl);
        }
        String conversionUrl = novelNoticeConfig.conversionUrl;
        if (conversionUrl != null && !conversionUrl.equals("")) {
            JsonHelper.putValue(json, "conversionUrl", novelNoticeConfig.conversionUrl);
        }
        boolean showCloseBtn = novelNoticeConfig.showCloseBtn;
        // Only true is written. A reader sees false both for an absent key and for an explicit
        // false.
        if (showCloseBtn) {
            JsonHelper.putValue(json, "showCloseBtn", showCloseBtn);
        }
        String dueDate = novelNoticeConfig.dueDate;
        if (dueDate != null && !dueDate.equals("")) {
            JsonHelper.putValue(json, "dueDate", novelNoticeConfig.dueDate);
        }
        return json;
    }
}
