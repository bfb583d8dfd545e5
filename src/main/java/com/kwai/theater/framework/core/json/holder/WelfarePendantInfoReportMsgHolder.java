package com.kwai.theater.framework.core.json.holder;

import com.kwai.theater.framework.core.commercial.base.welfaretask.WelfarePendantInfoReportMsg;
import com.kwai.theater.framework.core.json.IJsonParseHolder;
import com.kwai.theater.framework.core.utils.JsonHelper;

import org.json.JSONObject;

/**
 * Maps WelfarePendantInfoReportMsg (a report message): the base message's keys through
 * {@link BaseKCReportMsgHolder}, then its own under the fields' names. A missing string reads as
 * "", a number as 0; empty strings, zeros and false are left out.
 */
public class WelfarePendantInfoReportMsgHolder implements IJsonParseHolder<WelfarePendantInfoReportMsg> {
    private static final BaseKCReportMsgHolder BASE = new BaseKCReportMsgHolder();

    @Override
    public void parseJson(WelfarePendantInfoReportMsg welfarePendantInfoReportMsg, JSONObject json) {
        if (json == null) {
            return;
        }
        BASE.parseJson(welfarePendantInfoReportMsg, json);
        welfarePendantInfoReportMsg.amount = json.optInt("amount");
        welfarePendantInfoReportMsg.boostStage = json.optInt("boostStage");
        welfarePendantInfoReportMsg.cd = json.optInt("cd");
        welfarePendantInfoReportMsg.cdStatus = json.optInt("cdStatus");
        welfarePendantInfoReportMsg.currentAmount = json.optInt("currentAmount");
        welfarePendantInfoReportMsg.finishedTitle = json.optString("finishedTitle");
        if (JSONObject.NULL.toString().equals(welfarePendantInfoReportMsg.finishedTitle)) {
            welfarePendantInfoReportMsg.finishedTitle = "";
        }
        welfarePendantInfoReportMsg.receivedAmount = json.optInt("receivedAmount");
        welfarePendantInfoReportMsg.stageTitle = json.optString("stageTitle");
        if (JSONObject.NULL.toString().equals(welfarePendantInfoReportMsg.stageTitle)) {
            welfarePendantInfoReportMsg.stageTitle = "";
        }
        welfarePendantInfoReportMsg.taskStatus = json.optInt("taskStatus");
    }

    @Override
    public JSONObject toJson(WelfarePendantInfoReportMsg welfarePendantInfoReportMsg, JSONObject json) {
        if (json == null) {
            json = new JSONObject();
        }
        BASE.toJson(welfarePendantInfoReportMsg, json);
        if (welfarePendantInfoReportMsg.amount != 0) {
            JsonHelper.putValue(json, "amount", welfarePendantInfoReportMsg.amount);
        }
        if (welfarePendantInfoReportMsg.boostStage != 0) {
            JsonHelper.putValue(json, "boostStage", welfarePendantInfoReportMsg.boostStage);
        }
        if (welfarePendantInfoReportMsg.cd != 0) {
            JsonHelper.putValue(json, "cd", welfarePendantInfoReportMsg.cd);
        }
        if (welfarePendantInfoReportMsg.cdStatus != 0) {
            JsonHelper.putValue(json, "cdStatus", welfarePendantInfoReportMsg.cdStatus);
        }
        if (welfarePendantInfoReportMsg.currentAmount != 0) {
            JsonHelper.putValue(json, "currentAmount", welfarePendantInfoReportMsg.currentAmount);
        }
        if (welfarePendantInfoReportMsg.finishedTitle != null && !welfarePendantInfoReportMsg.finishedTitle.equals("")) {
            JsonHelper.putValue(json, "finishedTitle", welfarePendantInfoReportMsg.finishedTitle);
        }
        if (welfarePendantInfoReportMsg.receivedAmount != 0) {
            JsonHelper.putValue(json, "receivedAmount", welfarePendantInfoReportMsg.receivedAmount);
        }
        if (welfarePendantInfoReportMsg.stageTitle != null && !welfarePendantInfoReportMsg.stageTitle.equals("")) {
            JsonHelper.putValue(json, "stageTitle", welfarePendantInfoReportMsg.stageTitle);
        }
        if (welfarePendantInfoReportMsg.taskStatus != 0) {
            JsonHelper.putValue(json, "taskStatus", welfarePendantInfoReportMsg.taskStatus);
        }
        return json;
    }
}
