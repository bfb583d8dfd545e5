/*
 * Holds the state of a welfare coin task as read from a server response. parseJson first lets
 * BaseResultData read the common fields, then passes the "data" string through
 * EncryptHelper.getResponseData and, when that yields text, reads it as JSON into the public
 * fields. The empty flag tells readers whether a data payload was present. Missing keys fall back
 * to the org.json opt defaults: 0, false, or an empty string.
 */
package com.kwai.theater.component.welfare.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.welfare.scheme.model.ExtraTaskInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;
import com.kwai.theater.utility.StringUtil;

import org.json.JSONObject;

public class WelfareCoinResultData extends BaseResultData {

    /**
     * 当前第几个金币
     */
    public int stage;
    /**
     * 任务ID
     */
    public int taskId;
    /**
     * 金币数量
     */
    public int amount;
    /**
     * 任务完成的icon
     */
    public String taskFinishedIcon;

    /**
     * 任务进行中的icon
     */
    public String taskRotateIcon;

    /*
    默认base
     */
    public String exp;

    /**
     * 已领取奖励
     */
    public int receivedAmount;

    /**
     * 任务间隔
     */
    public int cd;

    /**
     * cd状态
     */
    public int cdStatus;

    /**
     * 任务状态
     */
    public int taskStatus;

    public String icon;

    /**
     * 是否需要任务化上报
     */
    public boolean taskReport;

    /**
     * 任务token
     */
    public String taskToken;

    /**
     * 任务完成后的标题
     */
    public String finishedTitle;

    /**
     * 当前阶段的金币数
     */
    public int currentAmount;

    /**
     * 加速阶段
     */
    public int boostStage;

    /**
     * 阶段文案
     */
    public String stageTitle;

    /**
     * 是否无数据
     */
    public boolean empty;

    /**
     * 是否低网速
     */
    public boolean isLowSpeed;

    /**
     * 样式
     */
    public int style;

    /**
     * 额外任务信息
     */
    public ExtraTaskInfo extraTaskInfo;

    /**
     * Sets empty and isLowSpeed to false, so a fresh object counts as non-empty until parseJson
     * finds no data.
     */
    public WelfareCoinResultData() {
        if (PatchProxy.applyVoid(this, WelfareCoinResultData.class, "1")) {
            return;
        }
        empty = false;
        isLowSpeed = false;
    }


    @Override
    public void parseJson(@Nullable JSONObject json) {

        if (PatchProxy.applyVoidOneRefs(json, this, WelfareCoinResultData.class, "2")) {
            return;
        }
        super.parseJson(json);
        // A null json still reaches super.parseJson, then leaves every field here unchanged.
        if (json == null) {
            return;
        }
        try {
            // optString gives "" when "data" is absent, so a missing key goes through the same
            // path as an empty payload.
            String dataStr = EncryptHelper.getResponseData(json.optString("data"));
            // A blank result marks the object empty and sets no task fields.
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject jsonObject = new JSONObject(dataStr);
                // Example: data {"stage":2,"amount":50} gives stage 2 and amount 50, with taskId
                // 0, taskReport false, and exp defaulted to "base".
                this.stage = jsonObject.optInt("stage");
                this.taskId = jsonObject.optInt("taskId");
                this.amount = jsonObject.optInt("amount");
                this.taskFinishedIcon = jsonObject.optString("taskFinishedIcon");
                this.taskRotateIcon = jsonObject.optString("taskRotateIcon");
                this.exp = jsonObject.optString("exp");
                // When StringUtil.isNullString flags exp, it is replaced with "base", so exp is
                // never left in that state after a successful parse.
                if (StringUtil.isNullString(exp)) {
                    exp = "base";
                }
                this.receivedAmount = jsonObject.optInt("receivedAmount");
                this.cd = jsonObject.optInt("cd");
                this.cdStatus = jsonObject.optInt("cdStatus");
                this.taskStatus = jsonObject.optInt("taskStatus");
                this.icon = jsonObject.optString("icon");
                this.taskReport = jsonObject.optBoolean("taskReport");
                this.taskToken = jsonObject.optString("taskToken");
                this.finishedTitle = jsonObject.optString("finishedTitle");
                this.currentAmount = jsonObject.optInt("currentAmount");

                this.boostStage = jsonObject.optInt("boostStage");
                this.stageTitle = jsonObject.optString("stageTitle");
                // The JSON key is "lowSpeed", not the field name isLowSpeed.
                this.isLowSpeed = jsonObject.optBoolean("lowSpeed");
                this.style = jsonObject.optInt("style");

                JSONObject extraTaskInfoObject = jsonObject.optJSONObject("extraTaskInfo");
                // extraTaskInfo is replaced with a new object on every non-empty parse, so it is
                // non-null afterwards even when the key is missing.
                extraTaskInfo = new ExtraTaskInfo();
                if (extraTaskInfoObject != null) {
                    extraTaskInfo.parseJson(extraTaskInfoObject);
                }
                // Reset here so an object parsed again after an earlier empty reply no longer
                // reports empty.
                empty = false;
            }else {
                empty = true;
            }
        } catch (Exception e) {
            // If dataStr is not valid JSON, the error is only logged; fields assigned before the
            // failure keep their new values, and empty keeps its previous value.
            Logger.printStackTrace(e);
        }
    }
}
