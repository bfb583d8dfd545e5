/*
 * Maps the visibility integer of a VisibilityJsHandler.VisibilityInfo to and from JSON, under the
 * key of the same name.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.VisibilityJsHandler;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class VisibilityJsonHolder implements JsonHolder<VisibilityJsHandler.VisibilityInfo> {
    @Override
    public void parseFromJson(VisibilityJsHandler.VisibilityInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // optInt gives 0 for a missing key and truncates a fractional number; for example, 1.9
        // becomes 1.
        object.visibility = json.optInt("visibility");
    }

    @Override
    public JSONObject toJson(VisibilityJsHandler.VisibilityInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Zero is omitted, matching the default read back by parseFromJson.
        if (object.visibility != 0) {
            JsonUtils.putInt(param, "visibility", object.visibility);
        }
        return param;
    }
}
