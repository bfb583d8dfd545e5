package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.ClickAction;
import com.kwai.theater.framework.core.utils.JsonHelper;
import org.json.JSONObject;

/**
 * Maps ClickAction to and from JSON, one key a field under the field's name; toJson leaves out the
 * values that equal their defaults (0, false, empty or null).
 */
public class ClickActionHolder implements IJsonParseHolder<ClickAction> {
    @Override
    public void parseJson(ClickAction clickAction, JSONObject json) {
        if (json == null) {
            return;
        }
        clickAction.scheme = json.optString("scheme");
        if (JSONObject.NULL.toString().equals(clickAction.scheme)) {
            clickAction.scheme = "";
        }
        clickAction.showToast = json.optString("showToast");
        if (JSONObject.NULL.toString().equals(clickAction.showToast)) {
            clickAction.showToast = "";
        }
    }

    @Override
    public JSONObject toJson(ClickAction clickAction, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (clickAction.scheme != null && !clickAction.scheme.equals("")) {
            JsonHelper.putValue(json, "scheme", clickAction.scheme);
        }
        if (clickAction.showToast != null && !clickAction.showToast.equals("")) {
            JsonHelper.putValue(json, "showToast", clickAction.showToast);
        }
        return json;
    }
}
