/*
 * Copies a SelectInfo to and from a JSONObject. parseJson reads the id, two names and a nested
 * list of TagInfo entries. toJson writes them back but leaves out a zero id and null or empty
 * names, so parsing its output restores the same defaults. Every method first offers the call to
 * PatchProxy and runs its own body only when the proxy does not take it.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.SelectInfo;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectInfoHolder implements IJsonParseHolder<SelectInfo> {
    @Override
    public void parseJson(SelectInfo selectInfo, JSONObject json) {
        // The body runs only when applyVoidTwoRefs returns false and json is non-null. A null json
        // leaves selectInfo untouched, including any tag list from an earlier parse.
        if (!PatchProxy.applyVoidTwoRefs(selectInfo, json, this, SelectInfoHolder.class, "1") && json != null) {
            selectInfo.id = json.optInt("id");
            selectInfo.selectName = json.optString("selectName");
            // optString gives "" for a missing key and the text "null" for a JSON null. This check
            // turns the latter into "" too, so a literal string "null" is also blanked.
            if (JSONObject.NULL.toString().equals(selectInfo.selectName)) {
                selectInfo.selectName = "";
            }
            selectInfo.defaultTagName = json.optString("defaultTagName");
            if (JSONObject.NULL.toString().equals(selectInfo.defaultTagName)) {
                selectInfo.defaultTagName = "";
            }
            // A fresh list is assigned before the array is read. A missing or non-array
            // tagInfoList therefore ends as an empty list rather than keeping earlier entries.
            selectInfo.tagInfoList = new ArrayList();
            JSONArray array = json.optJSONArray("tagInfoList");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // Each element gets its own TagInfo, and the add runs even when optJSONObject
                    // returns null for a non-object element. Three array elements give three list
                    // entries, in the same order.
                    TagInfo tagInfo = new TagInfo();
                    tagInfo.parseJson(array.optJSONObject(i));
                    selectInfo.tagInfoList.add(tagInfo);
                }
            }
        }
    }

    @Override
    public JSONObject toJson(SelectInfo selectInfo, JSONObject json) {
        // Any value other than the PatchProxyResult.class sentinel is returned unchanged instead
        // of building the object.
        Object result = PatchProxy.applyTwoRefs(selectInfo, json, this, SelectInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Passing an existing object lets callers add these keys to it; null starts a new one.
        if (json == null) {
            json = new JSONObject();
        }
        int id = selectInfo.id;
        // Zero is the optInt default, so an id of 0 writes no "id" key, and parsing that output
        // gives 0 again.
        if (id != 0) {
            JsonHelper.putValue(json, "id", id);
        }
        String selectName = selectInfo.selectName;
        if (selectName != null && !selectName.equals("")) {
            JsonHelper.putValue(json, "selectName", selectInfo.selectName);
        }
        String defaultTagName = selectInfo.defaultTagName;
        if (defaultTagName != null && !defaultTagName.equals("")) {
            JsonHelper.putValue(json, "defaultTagName", selectInfo.defaultTagName);
        }
        // Unlike the scalar fields, the tag list goes to JsonHelper with no null or empty check.
        JsonHelper.putValue(json, "tagInfoList", selectInfo.tagInfoList);
        return json;
    }

    @Override
    public JSONObject toJson(SelectInfo selectInfo) {
        Object result = PatchProxy.applyOneRefs(selectInfo, this, SelectInfoHolder.class, "3");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Delegates with a null target, so the two-argument overload creates the JSONObject.
        return toJson(selectInfo, (JSONObject) null);
    }
}
