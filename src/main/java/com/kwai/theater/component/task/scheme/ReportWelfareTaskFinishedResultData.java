/*
 * Parses a welfare task-finish response: coin amount, status, toast text, an optional next stage,
 * an optional withdraw popup and whether to play a coin sound. The fields come from the decoded
 * "data" string, as in the other result types here. `toJson` writes most of these fields back out.
 */
package com.kwai.theater.component.task.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.theater.component.task.scheme.model.NextStageInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.WithdrawDialogInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class ReportWelfareTaskFinishedResultData extends BaseResultData {

    public int amount;
    @Nullable
    public NextStageInfo nextStage;
    public int statusCode;
    public String toast;
    /**
     * Null unless a response carried a "popUp" object.
     */
    public WithdrawDialogInfo popUp;
    public boolean needCoinSound;
    public String errorMessage;

    @Override
    public void parseJson(@Nullable JSONObject jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject == null) {
            return;
        }
        try {
            String stringData = jsonObject.optString("data");
            // Decodes the outer "data" string before parsing; an empty result leaves every field
            // unchanged.
            stringData = EncryptHelper.getResponseData(stringData);
            if (!TextUtils.isEmpty(stringData)) {
                JSONObject data = new JSONObject(stringData);
                // Missing number keys read as 0 and missing string keys as "", per org.json's opt
                // methods.
                amount = data.optInt("amount");
                needCoinSound = data.optBoolean("needCoinSound");
                statusCode = data.optInt("statusCode");
                toast = data.optString("toast");
                JSONObject info = data.optJSONObject("nextStage");
                if (info != null) {
                    nextStage = new NextStageInfo();
                    nextStage.parseJson(info);
                }
                JSONObject popupInfo = data.optJSONObject("popUp");
                if (popupInfo != null) {
                    popUp = new WithdrawDialogInfo();
                    popUp.parseJson(popupInfo);
                }
                // Read last, so any exception in the steps above leaves it at its previous value.
                errorMessage = data.optString("errorMessage");
            }
        } catch (Exception e) {
            // A malformed payload is logged and swallowed; the object keeps whatever had been
            // assigned before the failure.
            Logger.printStackTrace(e);
        }
    }

    @Override
    public JSONObject toJson() {
        // These fields are written at the top level next to the base class fields, while parseJson
        // reads them from the "data" string. errorMessage is not written.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "amount", amount);
        // The nested objects are written as they are, including when nextStage or popUp is null.
        JsonHelper.putValue(json, "nextStage", nextStage);
        JsonHelper.putValue(json, "statusCode", statusCode);
        JsonHelper.putValue(json, "toast", toast);
        JsonHelper.putValue(json, "popUp", popUp);
        JsonHelper.putValue(json, "needCoinSound", needCoinSound);
        return json;
    }
}
