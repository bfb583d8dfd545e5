/*
 * Maps the five string fields and fontSize of a NovelHintTextItem to and from a JSON object.
 * parseJson reads each key with optString or optInt and replaces the text "null" with "". toJson
 * writes only values that differ from those defaults, so parsing its output restores the same
 * fields, with "" wherever a string was null. The one-argument toJson delegates with a null
 * target. Every method first passes its arguments to PatchProxy, whose answer replaces the body
 * unless it is the PatchProxyResult.class marker.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.home.model.NovelHintTextItem;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class NovelHintTextItemHolder implements IJsonParseHolder<NovelHintTextItem> {
    public void parseJson(NovelHintTextItem novelHintTextItem, JSONObject json) {
        // If the proxy reports it handled the call, or there is no json, every field keeps its
        // previous value.
        if (PatchProxy.applyVoidTwoRefs(novelHintTextItem, json, this, NovelHintTextItemHolder.class, "1") || json == null) {
            return;
        }
        // A missing "text" key gives "" from optString, and a JSON null arrives as "null" and is
        // reset below. So text is never null after parsing, and each string field after it follows
        // the same pattern.
        novelHintTextItem.text = json.optString("text");
        if (JSONObject.NULL.toString().equals(novelHintTextItem.text)) {
            novelHintTextItem.text = "";
        }
        novelHintTextItem.fontColor = json.optString("fontColor");
        if (JSONObject.NULL.toString().equals(novelHintTextItem.fontColor)) {
            novelHintTextItem.fontColor = "";
        }
        // optInt returns 0 when fontSize is absent or not numeric, and toJson in turn omits 0.
        novelHintTextItem.fontSize = json.optInt("fontSize");
        novelHintTextItem.type = json.optString("type");
        if (JSONObject.NULL.toString().equals(novelHintTextItem.type)) {
            novelHintTextItem.type = "";
        }
        novelHintTextItem.bgImg = json.optString("bgImg");
        if (JSONObject.NULL.toString().equals(novelHintTextItem.bgImg)) {
            novelHintTextItem.bgImg = "";
        }
        novelHintTextItem.gradientColor = json.optString("gradientColor");
        if (JSONObject.NULL.toString().equals(novelHintTextItem.gradientColor)) {
            novelHintTextItem.gradientColor = "";
        }
    }

    public JSONObject toJson(NovelHintTextItem novelHintTextItem) {
        Object result = PatchProxy.applyOneRefs(novelHintTextItem, this, NovelHintTextItemHolder.class, "3");
        // When the proxy returns the marker, passing null makes the two-argument form allocate a
        // new JSONObject.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(novelHintTextItem, null);
    }

    public JSONObject toJson(NovelHintTextItem novelHintTextItem, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(novelHintTextItem, json, this, NovelHintTextItemHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A caller-supplied object receives the keys in place. Keys that are skipped below for
        // default values are not removed if that object already had them.
        if (json == null) {
            json = new JSONObject();
        }
        String text = novelHintTextItem.text;
        // Null and "" are both left out. For example, text "" writes nothing and parses back as
        // "".
        if (text != null && !text.equals("")) {
            JsonHelper.putValue(json, "text", novelHintTextItem.text);
        }
        String fontColor = novelHintTextItem.fontColor;
        if (fontColor != null && !fontColor.equals("")) {
            JsonHelper.putValue(json, "fontColor", novelHintTextItem.fontColor);
        }
        int fontSize = novelHintTextItem.fontSize;
        if (fontSize != 0) {
            JsonHelper.putValue(json, "fontSize", fontSize);
        }
        String type = novelHintTextItem.type;
        if (type != null && !type.equals("")) {
            JsonHelper.putValue(json, "type", novelHintTextItem.type);
        }
        String bgImg = novelHintTextItem.bgImg;
        if (bgImg != null && !bgImg.equals("")) {
            JsonHelper.putValue(json, "bgImg", novelHintTextItem.bgImg);
        }
        String gradientColor = novelHintTextItem.gradientColor;
        if (gradientColor != null && !gradientColor.equals("")) {
            JsonHelper.putValue(json, "gradientColor", novelHintTextItem.gradientColor);
        }
        return json;
    }
}
