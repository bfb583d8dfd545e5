/*
 * Maps a TaskInfo to and from JSON, including two lists and a nested dialog object. parseJson
 * copies scalar keys into fields with opt getters, rebuilds both lists from JSON arrays, and
 * creates a fresh TaskDialogInfo that parses its own sub-object; SuffixAppearTime elements
 * likewise parse themselves. toJson writes numbers, flags and text only when they differ from 0,
 * false or "", but puts the two lists and the dialog object through JsonHelper.putValue with no
 * check. The one-argument toJson starts from a new JSONObject, and every method gives PatchProxy
 * the first chance to return a result.
 */
package com.kwai.theater.framework.core.json.holder;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.scheme.model.SuffixAppearTime;
import com.kwai.theater.component.welfare.scheme.model.TaskDialogInfo;
import com.kwai.theater.component.welfare.scheme.model.TaskInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskInfoHolder implements IJsonParseHolder<TaskInfo> {
    @Override
    public void parseJson(TaskInfo taskInfo, JSONObject json) {
        // True means the call was handled and taskInfo is left as it was.
        if (PatchProxy.applyVoidTwoRefs(taskInfo, json, this, TaskInfoHolder.class, "1")) {
            return;
        }
        // Returning here leaves the lists and taskDialogInfo untouched rather than reset to new
        // empty ones.
        if (json == null) {
            return;
        }
        // Each present json overwrites every field; a missing number key gives 0, a missing flag
        // false and a missing text key "".
        taskInfo.stage = json.optInt("stage");
        taskInfo.showTime = json.optLong("showTime");
        taskInfo.rewardValue = json.optLong("rewardValue");
        taskInfo.taskStartIcon = json.optString("taskStartIcon");
        // A JSON null is read by optString as "null" and stored as ""; each text field below goes
        // through the same check.
        if (JSONObject.NULL.toString().equals(taskInfo.taskStartIcon)) {
            taskInfo.taskStartIcon = "";
        }
        taskInfo.taskFinishedIcon = json.optString("taskFinishedIcon");
        if (JSONObject.NULL.toString().equals(taskInfo.taskFinishedIcon)) {
            taskInfo.taskFinishedIcon = "";
        }
        taskInfo.needShowPendantText = json.optBoolean("needShowPendantText");
        taskInfo.needShowEndAnimation = json.optBoolean("needShowEndAnimation");
        taskInfo.afterStartShowCountdownTime = json.optLong("afterStartShowCountdownTime");
        taskInfo.enableOpenKwaiApp = json.optBoolean("enableOpenKwaiApp");
        taskInfo.backPackageName = json.optString("backPackageName");
        if (JSONObject.NULL.toString().equals(taskInfo.backPackageName)) {
            taskInfo.backPackageName = "";
        }
        taskInfo.marketUrl = json.optString("marketUrl");
        if (JSONObject.NULL.toString().equals(taskInfo.marketUrl)) {
            taskInfo.marketUrl = "";
        }
        taskInfo.downloadUrl = json.optString("downloadUrl");
        if (JSONObject.NULL.toString().equals(taskInfo.downloadUrl)) {
            taskInfo.downloadUrl = "";
        }
        taskInfo.successToast = json.optString("successToast");
        if (JSONObject.NULL.toString().equals(taskInfo.successToast)) {
            taskInfo.successToast = "";
        }
        taskInfo.failToast = json.optString("failToast");
        if (JSONObject.NULL.toString().equals(taskInfo.failToast)) {
            taskInfo.failToast = "";
        }
        taskInfo.taskIconText = json.optString("taskIconText");
        if (JSONObject.NULL.toString().equals(taskInfo.taskIconText)) {
            taskInfo.taskIconText = "";
        }
        taskInfo.taskStartInfoTips = json.optString("taskStartInfoTips");
        if (JSONObject.NULL.toString().equals(taskInfo.taskStartInfoTips)) {
            taskInfo.taskStartInfoTips = "";
        }
        taskInfo.pendantTextTitle = json.optString("pendantTextTitle");
        if (JSONObject.NULL.toString().equals(taskInfo.pendantTextTitle)) {
            taskInfo.pendantTextTitle = "";
        }
        taskInfo.pendantTextSubTitle = json.optString("pendantTextSubTitle");
        if (JSONObject.NULL.toString().equals(taskInfo.pendantTextSubTitle)) {
            taskInfo.pendantTextSubTitle = "";
        }
        taskInfo.tipTitle = json.optString("tipTitle");
        if (JSONObject.NULL.toString().equals(taskInfo.tipTitle)) {
            taskInfo.tipTitle = "";
        }
        taskInfo.tipSubTitle = json.optString("tipSubTitle");
        if (JSONObject.NULL.toString().equals(taskInfo.tipSubTitle)) {
            taskInfo.tipSubTitle = "";
        }
        taskInfo.taskSuffixTips = json.optString("taskSuffixTips");
        if (JSONObject.NULL.toString().equals(taskInfo.taskSuffixTips)) {
            taskInfo.taskSuffixTips = "";
        }
        taskInfo.taskRewardToast = json.optString("taskRewardToast");
        if (JSONObject.NULL.toString().equals(taskInfo.taskRewardToast)) {
            taskInfo.taskRewardToast = "";
        }
        // A new list is made on every parse, so afterward this field is non-null and earlier
        // entries are dropped, even when the key is missing.
        taskInfo.taskSuffixAppearTime = new ArrayList<>();
        JSONArray taskSuffixAppearTimeArray = json.optJSONArray("taskSuffixAppearTime");
        if (taskSuffixAppearTimeArray != null) {
            for (int i = 0; i < taskSuffixAppearTimeArray.length(); i++) {
                // Elements are cast to String: ["3","7"] gives a list of "3" and "7", but a number
                // or JSON null in the array makes the cast throw ClassCastException, which leaves
                // the later lists and taskDialogInfo unparsed.
                taskInfo.taskSuffixAppearTime.add((String) taskSuffixAppearTimeArray.opt(i));
            }
        }
        taskInfo.taskSuffixAppearTimes = new ArrayList<>();
        JSONArray taskSuffixAppearTimesArray = json.optJSONArray("taskSuffixAppearTimes");
        if (taskSuffixAppearTimesArray != null) {
            for (int i2 = 0; i2 < taskSuffixAppearTimesArray.length(); i2++) {
                SuffixAppearTime suffixAppearTime = new SuffixAppearTime();
                // optJSONObject returns null for an element that is not an object, and that null
                // is what parseJson receives; the new SuffixAppearTime is added either way, so the
                // list is as long as the array.
                suffixAppearTime.parseJson(taskSuffixAppearTimesArray.optJSONObject(i2));
                taskInfo.taskSuffixAppearTimes.add(suffixAppearTime);
            }
        }
        // A new TaskDialogInfo is made on each parse, so it is non-null afterward even when the
        // "taskDialogInfo" key is missing and optJSONObject gives null.
        taskInfo.taskDialogInfo = new TaskDialogInfo();
        taskInfo.taskDialogInfo.parseJson(json.optJSONObject("taskDialogInfo"));
    }

    @Override
    public JSONObject toJson(TaskInfo taskInfo, JSONObject json) {
        // Anything but the PatchProxyResult.class sentinel is the JSON to return.
        Object result = PatchProxy.applyTwoRefs(taskInfo, json, this, TaskInfoHolder.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // A given json is filled in place; null gets a new object.
        if (json == null) {
            json = new JSONObject();
        }
        // Zero, false, null and "" fields are skipped, matching the defaults parseJson gives for
        // missing keys; for them, keys already present in a passed-in json are left alone.
        if (taskInfo.stage != 0) {
            JsonHelper.putValue(json, "stage", taskInfo.stage);
        }
        if (taskInfo.showTime != 0) {
            JsonHelper.putValue(json, "showTime", taskInfo.showTime);
        }
        if (taskInfo.rewardValue != 0) {
            JsonHelper.putValue(json, "rewardValue", taskInfo.rewardValue);
        }
        if (taskInfo.taskStartIcon != null && !taskInfo.taskStartIcon.equals("")) {
            JsonHelper.putValue(json, "taskStartIcon", taskInfo.taskStartIcon);
        }
        if (taskInfo.taskFinishedIcon != null && !taskInfo.taskFinishedIcon.equals("")) {
            JsonHelper.putValue(json, "taskFinishedIcon", taskInfo.taskFinishedIcon);
        }
        // Only true is written, since a missing key parses back as false.
        if (taskInfo.needShowPendantText) {
            JsonHelper.putValue(json, "needShowPendantText", taskInfo.needShowPendantText);
        }
        if (taskInfo.needShowEndAnimation) {
            JsonHelper.putValue(json, "needShowEndAnimation", taskInfo.needShowEndAnimation);
        }
        if (taskInfo.afterStartShowCountdownTime != 0) {
            JsonHelper.putValue(json, "afterStartShowCountdownTime", taskInfo.afterStartShowCountdownTime);
        }
        if (taskInfo.enableOpenKwaiApp) {
            JsonHelper.putValue(json, "enableOpenKwaiApp", taskInfo.enableOpenKwaiApp);
        }
        if (taskInfo.backPackageName != null && !taskInfo.backPackageName.equals("")) {
            JsonHelper.putValue(json, "backPackageName", taskInfo.backPackageName);
        }
        if (taskInfo.marketUrl != null && !taskInfo.marketUrl.equals("")) {
            JsonHelper.putValue(json, "marketUrl", taskInfo.marketUrl);
        }
        if (taskInfo.downloadUrl != null && !taskInfo.downloadUrl.equals("")) {
            JsonHelper.putValue(json, "downloadUrl", taskInfo.downloadUrl);
        }
        if (taskInfo.successToast != null && !taskInfo.successToast.equals("")) {
            JsonHelper.putValue(json, "successToast", taskInfo.successToast);
        }
        if (taskInfo.failToast != null && !taskInfo.failToast.equals("")) {
            JsonHelper.putValue(json, "failToast", taskInfo.failToast);
        }
        if (taskInfo.taskIconText != null && !taskInfo.taskIconText.equals("")) {
            JsonHelper.putValue(json, "taskIconText", taskInfo.taskIconText);
        }
        if (taskInfo.taskStartInfoTips != null && !taskInfo.taskStartInfoTips.equals("")) {
            JsonHelper.putValue(json, "taskStartInfoTips", taskInfo.taskStartInfoTips);
        }
        if (taskInfo.pendantTextTitle != null && !taskInfo.pendantTextTitle.equals("")) {
            JsonHelper.putValue(json, "pendantTextTitle", taskInfo.pendantTextTitle);
        }
        if (taskInfo.pendantTextSubTitle != null && !taskInfo.pendantTextSubTitle.equals("")) {
            JsonHelper.putValue(json, "pendantTextSubTitle", taskInfo.pendantTextSubTitle);
        }
        if (taskInfo.tipTitle != null && !taskInfo.tipTitle.equals("")) {
            JsonHelper.putValue(json, "tipTitle", taskInfo.tipTitle);
        }
        if (taskInfo.tipSubTitle != null && !taskInfo.tipSubTitle.equals("")) {
            JsonHelper.putValue(json, "tipSubTitle", taskInfo.tipSubTitle);
        }
        if (taskInfo.taskSuffixTips != null && !taskInfo.taskSuffixTips.equals("")) {
            JsonHelper.putValue(json, "taskSuffixTips", taskInfo.taskSuffixTips);
        }
        if (taskInfo.taskRewardToast != null && !taskInfo.taskRewardToast.equals("")) {
            JsonHelper.putValue(json, "taskRewardToast", taskInfo.taskRewardToast);
        }
        // These three are put with no emptiness or null check, unlike the fields above; how lists
        // and nested objects are encoded is left to JsonHelper.putValue.
        JsonHelper.putValue(json, "taskSuffixAppearTime", taskInfo.taskSuffixAppearTime);
        JsonHelper.putValue(json, "taskSuffixAppearTimes", taskInfo.taskSuffixAppearTimes);
        JsonHelper.putValue(json, "taskDialogInfo", taskInfo.taskDialogInfo);
        return json;
    }

    @Override
    public JSONObject toJson(TaskInfo taskInfo) {
        Object result = PatchProxy.applyOneRefs(taskInfo, this, TaskInfoHolder.class, "3");
        // Null as the second argument makes the two-argument overload create the result object.
        return result != PatchProxyResult.class ? (JSONObject) result : toJson(taskInfo, null);
    }
}
