/*
 * Maps a TaskLinkInfo, a type nested in JsHandlerHandleTaskFinish, to and from JSON with the keys
 * "linkType" and "linkUrl". parseJson reads both with opt getters, and toJson writes each only
 * when it is non-zero or non-empty, so a write followed by a parse returns the same values. Each
 * method offers its call to PatchProxy first and returns its answer when it gives one.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.JsHandlerHandleTaskFinish;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TaskLinkInfoHolder implements IJsonParseHolder<JsHandlerHandleTaskFinish.TaskLinkInfo> {
    @Override
    public void parseJson(JsHandlerHandleTaskFinish.TaskLinkInfo taskLinkInfo, JSONObject json) {
        // True means the call was handled and the fields are not set.
        if (PatchProxy.applyVoidTwoRefs(taskLinkInfo, json, this, TaskLinkInfoHolder.class, "1")) {
            return;
        }
        if (json == null) {
            return;
        }
        taskLinkInfo.linkType = json.optInt("linkType");
        taskLinkInfo.linkUrl = json.optString("linkUrl");
        // A JSON null, read by optString as "null", becomes ""; a missing key also gives "", and a
        // missing linkType gives 0.
        if (JSONObject.NULL.toString().equals(taskLinkInfo.linkUrl)) {
            taskLinkInfo.linkUrl = "";
        }
    }

    @Override
    public JSONObject toJson(JsHandlerHandleTaskFinish.TaskLinkInfo taskLinkInfo, JSONObject json) {
        Object result = PatchProxy.applyTwoRefs(taskLinkInfo, json, this, TaskLinkInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        if (json == null) {
            json = new JSONObject();
        }
        // Zero and empty values are left out; a passed-in json keeps any old key for them.
        if (taskLinkInfo.linkType != 0) {
            JsonHelper.putValue(json, "linkType", taskLinkInfo.linkType);
        }
        if (taskLinkInfo.linkUrl != null && !taskLinkInfo.linkUrl.equals("")) {
            JsonHelper.putValue(json, "linkUrl", taskLinkInfo.linkUrl);
        }
        return json;
    }

    @Override
    public JSONObject toJson(JsHandlerHandleTaskFinish.TaskLinkInfo taskLinkInfo) {
        Object result = PatchProxy.applyOneRefs(taskLinkInfo, this, TaskLinkInfoHolder.class, "3");
        // Null as the second argument makes the two-argument overload create the result object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(taskLinkInfo, null);
    }
}
