/*
 * Parses the welfare pendant's coin-task state: stage, amounts, icons, cooldown values, report
 * flag and token, titles and extra task info. The data comes from the decoded "data" string, and
 * `empty` records whether that string was blank. Its token and cd values match what
 * `WelfareCoinFloatReportRequest` sends.
 */
package com.kwai.theater.component.task.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.task.scheme.model.ExtraTaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class WelfareCoinResultData extends BaseResultData {

    public int stage;
    public int taskId;
    public int amount;
    public String icon;
    public int cd;
    public int cdStatus;
    public String exp;
    public int taskStatus;
    public String taskFinishedIcon;
    public String taskRotateIcon;
    public int receivedAmount;   // 已领取金币数量
    public boolean taskReport;   // 是否需要上报
    public String taskToken;
    public String finishedTitle; // 任务完成标题
    public int currentAmount;
    public int boostStage;
    public String stageTitle;
    /**
     * Left null until a response with decoded data is parsed; after that it is always a non-null
     * object.
     */
    public ExtraTaskInfo extraTaskInfo;

    /**
     * True only after a parse whose decoded data was empty. A null input or an exception leaves it
     * at its previous value.
     */
    public boolean empty = false;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            String stringData = jsonObject.optString("data");
            // The outer "data" string must be decoded before use.
            stringData = EncryptHelper.getResponseData(stringData);
            if (!TextUtils.isEmpty(stringData)) {
                JSONObject data = new JSONObject(stringData);
                stage = data.optInt("stage");
                taskId = data.optInt("taskId");
                amount = data.optInt("amount");
                taskFinishedIcon = data.optString("taskFinishedIcon");
                taskRotateIcon = data.optString("taskRotateIcon");
                exp = data.optString("exp");
                // Defaults to "base" when StringUtil.isNullString accepts the value read; a
                // missing key reads as "".
                if (StringUtil.isNullString(exp)) {
                    exp = "base";
                }
                receivedAmount = data.optInt("receivedAmount");
                cd = data.optInt("cd");
                cdStatus = data.optInt("cdStatus");
                taskStatus = data.optInt("taskStatus");
                icon = data.optString("icon");
                taskReport = data.optBoolean("taskReport");
                taskToken = data.optString("taskToken");
                finishedTitle = data.optString("finishedTitle");
                currentAmount = data.optInt("currentAmount");
                boostStage = data.optInt("boostStage");
                stageTitle = data.optString("stageTitle");
                JSONObject extraTaskInfoJson = data.optJSONObject("extraTaskInfo");
                // Created even when "extraTaskInfo" is absent, so a parse with data never leaves
                // this null.
                extraTaskInfo = new ExtraTaskInfo();
                if (extraTaskInfoJson != null) {
                    extraTaskInfo.parseJson(extraTaskInfoJson);
                }
                // Set last, so an exception in the steps above keeps the previous empty value.
                empty = false;
            } else {
                empty = true;
            }
        } catch (Exception e) {
            // Errors are only logged; callers cannot tell a failed parse from a partly filled one.
            Logger.printStackTrace(e);
        }
    }
}
