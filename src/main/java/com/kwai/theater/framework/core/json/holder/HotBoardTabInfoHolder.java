package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.HotBoardTabInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps HotBoardTabInfo to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class HotBoardTabInfoHolder implements IJsonParseHolder<HotBoardTabInfo> {
    @Override
    public void parseJson(HotBoardTabInfo hotBoardTabInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        hotBoardTabInfo.id = json.optInt("id");
        hotBoardTabInfo.selectName = json.optString("selectName");
        if (JSONObject.NULL.toString().equals(hotBoardTabInfo.selectName)) {
            hotBoardTabInfo.selectName = "";
        }
    }

    @Override
    public JSONObject toJson(HotBoardTabInfo hotBoardTabInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (hotBoardTabInfo.id != 0) {
            JsonHelper.putValue(json, "id", hotBoardTabInfo.id);
        }
        if (hotBoardTabInfo.selectName != null && !hotBoardTabInfo.selectName.equals("")) {
            JsonHelper.putValue(json, "selectName", hotBoardTabInfo.selectName);
        }
        return json;
    }
}
