/*
 * Copies a single base64String field between a SystemInfoJsHandler.Base64StringInfo and JSON. A
 * JSON null becomes an empty string on read, and an empty or null value is omitted on write.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.ad.convert.web.bridge.buildsite.SystemInfoJsHandler;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class Base64StringJsonHolder implements JsonHolder<SystemInfoJsHandler.Base64StringInfo> {

    @Override
    public void parseFromJson(SystemInfoJsHandler.Base64StringInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        object.base64String = json.optString("base64String");
        if (JSONObject.NULL.toString().equals(object.base64String)) {
            object.base64String = "";
        }
    }

    @Override
    public JSONObject toJson(SystemInfoJsHandler.Base64StringInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Because empty values are skipped, parsing the output of toJson gives back "" for both a
        // null field and an empty one.
        if (object.base64String != null && !object.base64String.equals("")) {
            JsonUtils.putString(param, "base64String", object.base64String);
        }
        return param;
    }
}
