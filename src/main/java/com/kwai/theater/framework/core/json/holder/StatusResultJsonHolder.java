/*
 * Copies an integer status and an error message between a StatusResultJsHandler.StatusResultInfo
 * and JSON.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.base.core.webview.jshandler.StatusResultJsHandler;
import com.kwai.theater.framework.core.json.JsonHolder;
import com.kwai.theater.framework.core.utils.JsonUtils;

import org.json.JSONObject;

public class StatusResultJsonHolder implements JsonHolder<StatusResultJsHandler.StatusResultInfo> {

    @Override
    public void parseFromJson(StatusResultJsHandler.StatusResultInfo object, JSONObject json) {
        if (json == null) {
            return;
        }
        // A missing status reads as 0, the same value toJson omits.
        object.status = json.optInt("status");
        object.errorMsg = json.optString("errorMsg");
        // A JSON null message arrives as the text "null" and is stored as empty.
        if (JSONObject.NULL.toString().equals(object.errorMsg)) {
            object.errorMsg = "";
        }
    }

    @Override
    public JSONObject toJson(StatusResultJsHandler.StatusResultInfo object, JSONObject param) {
        if (param == null) {
            param = new JSONObject();
        }
        // Because 0 is not written, a status of 0 and a missing status cannot be told apart in the
        // output.
        if (object.status != 0) {
            JsonUtils.putInt(param, "status", object.status);
        }
        if (object.errorMsg != null && !object.errorMsg.equals("")) {
            JsonUtils.putString(param, "errorMsg", object.errorMsg);
        }
        return param;
    }
}
