/*
 * Maps a TaskDetailParam to and from JSON, one key per field under the field's own name. parseJson
 * reads every key with the opt getters, so a missing key resets its field to 0, false or "", while
 * a null json leaves the object untouched. toJson writes a key only when its field differs from
 * that default, which keeps the output short and lets a parse of it restore the same values. The
 * one-argument toJson starts from an empty JSONObject. Each method first offers its arguments to
 * PatchProxy and returns early when it answers.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.reward.verify.model.TaskDetailParam;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TaskDetailParamHolder implements IJsonParseHolder<TaskDetailParam> {
    @Override
    public void parseJson(TaskDetailParam taskDetailParam, JSONObject json) {
        // When this returns true the call counts as handled and no field is touched.
        if (PatchProxy.applyVoidTwoRefs(taskDetailParam, json, this, TaskDetailParamHolder.class, "1")) {
            return;
        }
        // Null input leaves every field as it was, unlike a missing key, which overwrites the
        // field with a default.
        if (json == null) {
            return;
        }
        taskDetailParam.taskToken = json.optString("taskToken");
        // optString turns a JSON null into the text "null"; comparing with
        // JSONObject.NULL.toString() catches that and stores "" instead. A value that is literally
        // the string "null" is cleared the same way, and each text field below gets the same
        // check.
        if (JSONObject.NULL.toString().equals(taskDetailParam.taskToken)) {
            taskDetailParam.taskToken = "";
        }
        taskDetailParam.linkUrl = json.optString("linkUrl");
        if (JSONObject.NULL.toString().equals(taskDetailParam.linkUrl)) {
            taskDetailParam.linkUrl = "";
        }
        // The long fields are read with optLong, so a value beyond the int range, such as
        // 5000000000, is kept whole; taskId, budgetSource, campaignType and ocpcActionType are
        // read with optInt.
        taskDetailParam.solt = json.optLong("solt");
        taskDetailParam.llsid = json.optLong("llsid");
        taskDetailParam.taskId = json.optInt("taskId");
        taskDetailParam.posId = json.optLong("posId");
        // A missing key reads as false.
        taskDetailParam.oneMore = json.optBoolean("oneMore");
        taskDetailParam.traceRequestId = json.optString("traceRequestId");
        if (JSONObject.NULL.toString().equals(taskDetailParam.traceRequestId)) {
            taskDetailParam.traceRequestId = "";
        }
        taskDetailParam.budgetSource = json.optInt("budgetSource");
        taskDetailParam.packageId = json.optString("packageId");
        if (JSONObject.NULL.toString().equals(taskDetailParam.packageId)) {
            taskDetailParam.packageId = "";
        }
        taskDetailParam.authorId = json.optLong("authorId");
        taskDetailParam.liveStreamId = json.optString("liveStreamId");
        if (JSONObject.NULL.toString().equals(taskDetailParam.liveStreamId)) {
            taskDetailParam.liveStreamId = "";
        }
        taskDetailParam.creativeId = json.optLong("creativeId");
        taskDetailParam.campaignType = json.optInt("campaignType");
        taskDetailParam.ocpcActionType = json.optInt("ocpcActionType");
        taskDetailParam.toKwaiUserId = json.optLong("toKwaiUserId");
    }

    @Override
    public JSONObject toJson(TaskDetailParam taskDetailParam, JSONObject json) {
        // A result other than the PatchProxyResult.class sentinel is the finished JSONObject and
        // is returned as is.
        Object result = PatchProxy.applyTwoRefs(taskDetailParam, json, this, TaskDetailParamHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // Callers may pass an existing object to add to; with null a new one is made.
        if (json == null) {
            json = new JSONObject();
        }
        // Null and "" are skipped alike, so a field parsed from a JSON null, now "", is not
        // written back.
        if (taskDetailParam.taskToken != null && !taskDetailParam.taskToken.equals("")) {
            JsonHelper.putValue(json, "taskToken", taskDetailParam.taskToken);
        }
        if (taskDetailParam.linkUrl != null && !taskDetailParam.linkUrl.equals("")) {
            JsonHelper.putValue(json, "linkUrl", taskDetailParam.linkUrl);
        }
        // A zero reads back the same as a missing key, so skipping it loses nothing on a later
        // parse; keys already in a passed-in json are not removed, though.
        if (taskDetailParam.solt != 0) {
            JsonHelper.putValue(json, "solt", taskDetailParam.solt);
        }
        if (taskDetailParam.llsid != 0) {
            JsonHelper.putValue(json, "llsid", taskDetailParam.llsid);
        }
        if (taskDetailParam.taskId != 0) {
            JsonHelper.putValue(json, "taskId", taskDetailParam.taskId);
        }
        if (taskDetailParam.posId != 0) {
            JsonHelper.putValue(json, "posId", taskDetailParam.posId);
        }
        // Only true is written, because false is what optBoolean gives for a missing key.
        if (taskDetailParam.oneMore) {
            JsonHelper.putValue(json, "oneMore", taskDetailParam.oneMore);
        }
        if (taskDetailParam.traceRequestId != null && !taskDetailParam.traceRequestId.equals("")) {
            JsonHelper.putValue(json, "traceRequestId", taskDetailParam.traceRequestId);
        }
        if (taskDetailParam.budgetSource != 0) {
            JsonHelper.putValue(json, "budgetSource", taskDetailParam.budgetSource);
        }
        if (taskDetailParam.packageId != null && !taskDetailParam.packageId.equals("")) {
            JsonHelper.putValue(json, "packageId", taskDetailParam.packageId);
        }
        if (taskDetailParam.authorId != 0) {
            JsonHelper.putValue(json, "authorId", taskDetailParam.authorId);
        }
        if (taskDetailParam.liveStreamId != null && !taskDetailParam.liveStreamId.equals("")) {
            JsonHelper.putValue(json, "liveStreamId", taskDetailParam.liveStreamId);
        }
        if (taskDetailParam.creativeId != 0) {
            JsonHelper.putValue(json, "creativeId", taskDetailParam.creativeId);
        }
        if (taskDetailParam.campaignType != 0) {
            JsonHelper.putValue(json, "campaignType", taskDetailParam.campaignType);
        }
        if (taskDetailParam.ocpcActionType != 0) {
            JsonHelper.putValue(json, "ocpcActionType", taskDetailParam.ocpcActionType);
        }
        if (taskDetailParam.toKwaiUserId != 0) {
            JsonHelper.putValue(json, "toKwaiUserId", taskDetailParam.toKwaiUserId);
        }
        return json;
    }

    @Override
    public JSONObject toJson(TaskDetailParam taskDetailParam) {
        Object result = PatchProxy.applyOneRefs(taskDetailParam, this, TaskDetailParamHolder.class, "3");
        // Null as the second argument makes the two-argument overload allocate the result object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(taskDetailParam, null);
    }
}
