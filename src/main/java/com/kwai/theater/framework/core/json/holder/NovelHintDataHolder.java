/*
 * Converts a NovelHintData to and from a JSON object. parseJson rebuilds textList from the
 * "textList" array, with one NovelHintTextItem per element, and reads displayDuration and iconUrl.
 * toJson writes the same keys back and leaves out a zero duration or an empty icon URL. The
 * one-argument toJson builds a fresh object through the two-argument form. Each method first hands
 * its arguments to PatchProxy and returns the proxy's result when it is not the
 * PatchProxyResult.class marker.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.home.model.NovelHintData;
import com.kwai.theater.component.home.model.NovelHintTextItem;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NovelHintDataHolder implements IJsonParseHolder<NovelHintData> {
    public void parseJson(NovelHintData novelHintData, JSONObject json) {
        // A true answer from the proxy means it handled the call, so parsing is skipped. A null
        // json also returns early, and the target keeps its old fields, including its old
        // textList.
        if (PatchProxy.applyVoidTwoRefs(novelHintData, json, this, NovelHintDataHolder.class, "1") || json == null) {
            return;
        }
        // textList is replaced before the array is read, so a missing "textList" key leaves an
        // empty list, not the previous items. Every array element is added, so three elements
        // always give three items.
        novelHintData.textList = new ArrayList();
        JSONArray textArray = json.optJSONArray("textList");
        if (textArray != null) {
            for (int i = 0; i < textArray.length(); i++) {
                NovelHintTextItem novelHintTextItem = new NovelHintTextItem();
                novelHintTextItem.parseJson(textArray.optJSONObject(i));
                novelHintData.textList.add(novelHintTextItem);
            }
        }
        novelHintData.displayDuration = json.optInt("displayDuration");
        novelHintData.iconUrl = json.optString("iconUrl");
        // optString returns the text "null" for a JSON null value. This turns that, and a literal
        // "null" string, into "", the same value an absent key gives.
        if (JSONObject.NULL.toString().equals(novelHintData.iconUrl)) {
            novelHintData.iconUrl = "";
        }
    }

    public JSONObject toJson(NovelHintData novelHintData) {
        Object result = PatchProxy.applyOneRefs(novelHintData, this, NovelHintDataHolder.class, "3");
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(novelHintData, null);
    }

    public JSONObject toJson(NovelHintData novelHintData, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(novelHintData, json, this, NovelHintDataHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        // textList is written whatever it holds, unlike the other keys, which are dropped when
        // they hold their default values.
        JsonHelper.putValue(json, "textList", novelHintData.textList);
        int displayDuration = novelHintData.displayDuration;
        // Zero is skipped because optInt returns 0 for a missing key, so parsing this output
        // restores the same duration.
        if (displayDuration != 0) {
            JsonHelper.putValue(json, "displayDuration", displayDuration);
        }
        String iconUrl = novelHintData.iconUrl;
        if (iconUrl != null && !iconUrl.equals("")) {
            JsonHelper.putValue(json, "iconUrl", novelHintData.iconUrl);
        }
        return json;
    }
}
