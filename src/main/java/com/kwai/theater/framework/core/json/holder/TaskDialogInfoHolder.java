/*
 * Maps a TaskDialogInfo to and from JSON: seven text fields, a size with a default of 52, and a
 * long dismiss time. parseJson reads each key with an opt getter and turns a JSON null in a text
 * field into "", and toJson writes the text and time fields only when they are non-empty or
 * non-zero. taskValueSize is the exception on both sides: it reads as 52 when absent and is always
 * written. Each method lets PatchProxy answer first and returns its answer when there is one.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.scheme.model.TaskDialogInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

public class TaskDialogInfoHolder implements IJsonParseHolder<TaskDialogInfo> {
    @Override
    public void parseJson(TaskDialogInfo taskDialogInfo, JSONObject json) {
        // A true result means the call was taken over and no field is set.
        if (PatchProxy.applyVoidTwoRefs(taskDialogInfo, json, this, TaskDialogInfoHolder.class, "1")) {
            return;
        }
        // With a null json the object keeps its current values; a present json overwrites every
        // field, so absent keys reset to their defaults.
        if (json == null) {
            return;
        }
        taskDialogInfo.title = json.optString("title");
        // optString yields "null" for a JSON null; that text is replaced by "", and the same check
        // follows each text field below.
        if (JSONObject.NULL.toString().equals(taskDialogInfo.title)) {
            taskDialogInfo.title = "";
        }
        taskDialogInfo.titleTip = json.optString("titleTip");
        if (JSONObject.NULL.toString().equals(taskDialogInfo.titleTip)) {
            taskDialogInfo.titleTip = "";
        }
        taskDialogInfo.taskValue = json.optString("taskValue");
        if (JSONObject.NULL.toString().equals(taskDialogInfo.taskValue)) {
            taskDialogInfo.taskValue = "";
        }
        // A missing key gives 52, not 0; a value of 10 in the JSON stays 10.
        taskDialogInfo.taskValueSize = json.optInt("taskValueSize", new Integer("52").intValue());
        taskDialogInfo.taskUnit = json.optString("taskUnit");
        if (JSONObject.NULL.toString().equals(taskDialogInfo.taskUnit)) {
            taskDialogInfo.taskUnit = "";
        }
        taskDialogInfo.taskTimeTip = json.optString("taskTimeTip");
        if (JSONObject.NULL.toString().equals(taskDialogInfo.taskTimeTip)) {
            taskDialogInfo.taskTimeTip = "";
        }
        taskDialogInfo.taskActionDesc = json.optString("taskActionDesc");
        if (JSONObject.NULL.toString().equals(taskDialogInfo.taskActionDesc)) {
            taskDialogInfo.taskActionDesc = "";
        }
        taskDialogInfo.miniTaskActionDesc = json.optString("miniTaskActionDesc");
        if (JSONObject.NULL.toString().equals(taskDialogInfo.miniTaskActionDesc)) {
            taskDialogInfo.miniTaskActionDesc = "";
        }
        // A missing key gives 0.
        taskDialogInfo.autoDismissTime = json.optLong("autoDismissTime");
    }

    @Override
    public JSONObject toJson(TaskDialogInfo taskDialogInfo, JSONObject json) {
        // Any result other than PatchProxyResult.class is the JSON to return.
        Object result = PatchProxy.applyTwoRefs(taskDialogInfo, json, this, TaskDialogInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A given json is added to in place; null gets a new object.
        if (json == null) {
            json = new JSONObject();
        }
        // Null and "" are both left out, matching what parseJson stores for a missing or null key.
        if (taskDialogInfo.title != null && !taskDialogInfo.title.equals("")) {
            JsonHelper.putValue(json, "title", taskDialogInfo.title);
        }
        if (taskDialogInfo.titleTip != null && !taskDialogInfo.titleTip.equals("")) {
            JsonHelper.putValue(json, "titleTip", taskDialogInfo.titleTip);
        }
        if (taskDialogInfo.taskValue != null && !taskDialogInfo.taskValue.equals("")) {
            JsonHelper.putValue(json, "taskValue", taskDialogInfo.taskValue);
        }
        // Written even when 0: if it were skipped, a later parseJson would read 52 instead of 0,
        // so writing it every time is what lets an explicit 0 survive the round trip.
        JsonHelper.putValue(json, "taskValueSize", taskDialogInfo.taskValueSize);
        if (taskDialogInfo.taskUnit != null && !taskDialogInfo.taskUnit.equals("")) {
            JsonHelper.putValue(json, "taskUnit", taskDialogInfo.taskUnit);
        }
        if (taskDialogInfo.taskTimeTip != null && !taskDialogInfo.taskTimeTip.equals("")) {
            JsonHelper.putValue(json, "taskTimeTip", taskDialogInfo.taskTimeTip);
        }
        if (taskDialogInfo.taskActionDesc != null && !taskDialogInfo.taskActionDesc.equals("")) {
            JsonHelper.putValue(json, "taskActionDesc", taskDialogInfo.taskActionDesc);
        }
        if (taskDialogInfo.miniTaskActionDesc != null && !taskDialogInfo.miniTaskActionDesc.equals("")) {
            JsonHelper.putValue(json, "miniTaskActionDesc", taskDialogInfo.miniTaskActionDesc);
        }
        // Zero is skipped, since a missing key parses back as 0 anyway.
        if (taskDialogInfo.autoDismissTime != 0) {
            JsonHelper.putValue(json, "autoDismissTime", taskDialogInfo.autoDismissTime);
        }
        return json;
    }

    @Override
    public JSONObject toJson(TaskDialogInfo taskDialogInfo) {
        Object result = PatchProxy.applyOneRefs(taskDialogInfo, this, TaskDialogInfoHolder.class, "3");
        // Null as the second argument makes the two-argument overload create the result object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(taskDialogInfo, null);
    }
}
