/*
 * Reads and writes the single creativeId long of a CreativeIdInfo.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.CreativeIdInfo;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class CreativeIdJsonHolder implements JsonHolder<CreativeIdInfo> {

    @Override
    public void parseFromJson(CreativeIdInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing or non-numeric creativeId parses as -1 rather than optLong's usual 0.
        object.creativeId = json.optLong("creativeId", new Long("-1").longValue());
    }

    @Override
    public JSONObject toJson(CreativeIdInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Written even when it is -1 or 0, so a parsed default survives a round trip as -1.
        JsonUtils.putLong(param, "creativeId", object.creativeId);
        return param;
    }
}
