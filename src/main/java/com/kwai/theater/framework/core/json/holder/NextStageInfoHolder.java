package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.model.TitleInfo;
import com.kwai.theater.framework.core.utils.JsonHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Maps NextStageInfo (a welfare task's next stage) to and from JSON under the fields' names; the
 * titles, the popup and the extra task are read by their own holders, the extra task only when
 * present. A missing string reads as "", a number as 0; empty strings and zeros are left out.
 */
public class NextStageInfoHolder implements IJsonParseHolder<NextStageInfo> {
    @Override
    public void parseJson(NextStageInfo nextStageInfo, JSONObject json) {
        if (json == null) {
            return;
        }
        nextStageInfo.id = json.optInt("id");
        nextStageInfo.taskId = json.optInt("taskId");
        nextStageInfo.taskToken = json.optString("taskToken");
        if (JSONObject.NULL.toString().equals(nextStageInfo.taskToken)) {
            nextStageInfo.taskToken = "";
        }
        nextStageInfo.stage = json.optInt("stage");
        nextStageInfo.stageTitle = json.optString("stageTitle");
        if (JSONObject.NULL.toString().equals(nextStageInfo.stageTitle)) {
            nextStageInfo.stageTitle = "";
        }
        nextStageInfo.taskFinishedIcon = json.optString("taskFinishedIcon");
        if (JSONObject.NULL.toString().equals(nextStageInfo.taskFinishedIcon)) {
            nextStageInfo.taskFinishedIcon = "";
        }
        nextStageInfo.icon = json.optString("icon");
        if (JSONObject.NULL.toString().equals(nextStageInfo.icon)) {
            nextStageInfo.icon = "";
        }
        nextStageInfo.taskStatus = json.optInt("taskStatus");
        nextStageInfo.amount = json.optInt("amount");
        nextStageInfo.receivedAmount = json.optInt("receivedAmount");
        nextStageInfo.titles = new ArrayList<>();
        JSONArray titlesArray = json.optJSONArray("titles");
        if (titlesArray != null) {
            for (int i = 0; i < titlesArray.length(); i++) {
                TitleInfo item = new TitleInfo();
                item.parseJson(titlesArray.optJSONObject(i));
                nextStageInfo.titles.add(item);
            }
        }
        nextStageInfo.countdown = json.optLong("countdown");
        nextStageInfo.cdStatus = json.optInt("cdStatus");
        nextStageInfo.cd = json.optInt("cd");
        nextStageInfo.finishedToast = json.optString("finishedToast");
        if (JSONObject.NULL.toString().equals(nextStageInfo.finishedToast)) {
            nextStageInfo.finishedToast = "";
        }
        nextStageInfo.status = json.optInt("status");
        JSONObject extraTaskInfoJson = json.optJSONObject("extraTaskInfo");
        if (extraTaskInfoJson != null) {
            nextStageInfo.extraTaskInfo = new ExtraTaskInfo();
            nextStageInfo.extraTaskInfo.parseJson(extraTaskInfoJson);
        }
        nextStageInfo.popupInfo = new PopupInfo();
        nextStageInfo.popupInfo.parseJson(json.optJSONObject("popupInfo"));
    }

    @Override
    public JSONObject toJson(NextStageInfo nextStageInfo, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        if (nextStageInfo.id != 0) {
            JsonHelper.putValue(json, "id", nextStageInfo.id);
        }
        if (nextStageInfo.taskId != 0) {
            JsonHelper.putValue(json, "taskId", nextStageInfo.taskId);
        }
        if (nextStageInfo.taskToken != null && !nextStageInfo.taskToken.equals("")) {
            JsonHelper.putValue(json, "taskToken", nextStageInfo.taskToken);
        }
        if (nextStageInfo.stage != 0) {
            JsonHelper.putValue(json, "stage", nextStageInfo.stage);
        }
        if (nextStageInfo.stageTitle != null && !nextStageInfo.stageTitle.equals("")) {
            JsonHelper.putValue(json, "stageTitle", nextStageInfo.stageTitle);
        }
        if (nextStageInfo.taskFinishedIcon != null && !nextStageInfo.taskFinishedIcon.equals("")) {
            JsonHelper.putValue(json, "taskFinishedIcon", nextStageInfo.taskFinishedIcon);
        }
        if (nextStageInfo.icon != null && !nextStageInfo.icon.equals("")) {
            JsonHelper.putValue(json, "icon", nextStageInfo.icon);
        }
        if (nextStageInfo.taskStatus != 0) {
            JsonHelper.putValue(json, "taskStatus", nextStageInfo.taskStatus);
        }
        if (nextStageInfo.amount != 0) {
            JsonHelper.putValue(json, "amount", nextStageInfo.amount);
        }
        if (nextStageInfo.receivedAmount != 0) {
            JsonHelper.putValue(json, "receivedAmount", nextStageInfo.receivedAmount);
        }
        if (nextStageInfo.titles != null) {
            JsonHelper.putValue(json, "titles", nextStageInfo.titles);
        }
        if (nextStageInfo.countdown != 0) {
            JsonHelper.putValue(json, "countdown", nextStageInfo.countdown);
        }
        if (nextStageInfo.cdStatus != 0) {
            JsonHelper.putValue(json, "cdStatus", nextStageInfo.cdStatus);
        }
        if (nextStageInfo.cd != 0) {
            JsonHelper.putValue(json, "cd", nextStageInfo.cd);
        }
        if (nextStageInfo.finishedToast != null && !nextStageInfo.finishedToast.equals("")) {
            JsonHelper.putValue(json, "finishedToast", nextStageInfo.finishedToast);
        }
        if (nextStageInfo.status != 0) {
            JsonHelper.putValue(json, "status", nextStageInfo.status);
        }
        if (nextStageInfo.extraTaskInfo != null) {
            JsonHelper.putValue(json, "extraTaskInfo", nextStageInfo.extraTaskInfo);
        }
        if (nextStageInfo.popupInfo != null) {
            JsonHelper.putValue(json, "popupInfo", nextStageInfo.popupInfo);
        }
        return json;
    }
}
