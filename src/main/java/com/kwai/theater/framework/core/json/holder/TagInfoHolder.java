/*
 * Converts a TagInfo to and from a JSONObject with the keys "id", "name" and "order". parseJson
 * copies each key into the matching field, and toJson writes back only the fields that hold a
 * non-default value, so parsing that output gives the same values again. Each method first hands
 * its arguments to PatchProxy and returns whatever it reports.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TagInfoHolder implements IJsonParseHolder<TagInfo> {
    @Override
    public void parseJson(TagInfo tagInfo, JSONObject json) {
        // A true result means the call was handled there, so nothing below runs.
        if (PatchProxy.applyVoidTwoRefs(tagInfo, json, this, TagInfoHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        tagInfo.id = json.optInt("id");
        tagInfo.name = json.optString("name");
        // optString reads a JSON null as the text "null"; that text is stored as "" instead, and a
        // missing key also gives "".
        if (JSONObject.NULL.toString().equals(tagInfo.name)) {
            tagInfo.name = "";
        }
        tagInfo.order = json.optInt("order");
    }

    @Override
    public JSONObject toJson(TagInfo tagInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(tagInfo, json, this, TagInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        // Zero and empty values are left out; a passed-in json keeps any key it already had for
        // such a field.
        if (tagInfo.id != 0) {
            JsonHelper.putValue(json, "id", tagInfo.id);
        }
        if (tagInfo.name != null && !tagInfo.name.equals("")) {
            JsonHelper.putValue(json, "name", tagInfo.name);
        }
        if (tagInfo.order != 0) {
            JsonHelper.putValue(json, "order", tagInfo.order);
        }
        return json;
    }

    @Override
    public JSONObject toJson(TagInfo tagInfo) {
        Object result = PatchProxy.applyOneRefs(tagInfo, this, TagInfoHolder.class, "3");
        // Passing null makes the two-argument toJson build a fresh JSONObject.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(tagInfo, null);
    }
}
