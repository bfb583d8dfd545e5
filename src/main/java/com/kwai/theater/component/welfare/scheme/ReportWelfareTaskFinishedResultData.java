/*
 * Parses the reply to a welfare task report into reward amount, coin-sound flag, status code,
 * toast, error message, and optional next-stage and popup details. parseJson lets BaseResultData
 * read the common fields, then decodes the "data" string with EncryptHelper.getResponseData before
 * reading it. toJson writes six of these fields on top of the base class JSON.
 */
package com.kwai.theater.component.welfare.scheme;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.welfare.scheme.model.NextStageInfo;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.WithdrawDialogInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.core.utils.JsonHelper;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class ReportWelfareTaskFinishedResultData extends BaseResultData {
    public int amount;
    public boolean needCoinSound;
    /**
     * There is no initializer, so this field, like popUp, stays null until a reply containing the
     * matching object is parsed.
     */
    @Nullable
    public NextStageInfo nextStage;
    public WithdrawDialogInfo popUp;
    public int statusCode;
    public String toast;
    public String errorMessage;

    @Override
    public void parseJson(@Nullable JSONObject jSONObject) {
        if (PatchProxy.applyVoidOneRefs(jSONObject, this, ReportWelfareTaskFinishedResultData.class, "1")) {
            return;
        }
        super.parseJson(jSONObject);
        if (jSONObject == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(jSONObject.optString("data"));
            // An empty decoded payload returns before any field is touched, so every field keeps
            // its earlier value.
            if (TextUtils.isEmpty(responseData)) {
                return;
            }
            JSONObject dataJson = new JSONObject(responseData);
            this.amount = dataJson.optInt("amount");
            this.needCoinSound = dataJson.optBoolean("needCoinSound");
            this.statusCode = dataJson.optInt("statusCode");
            this.toast = dataJson.optString("toast");
            // The scalar fields above are always overwritten, using opt defaults of 0, false or ""
            // when a key is missing. nextStage and popUp are replaced only when their objects are
            // present, so a reused instance keeps the previous ones when a later reply lacks them.
            JSONObject nextStageJson = dataJson.optJSONObject("nextStage");
            if (nextStageJson != null) {
                NextStageInfo nextStageInfo = new NextStageInfo();
                this.nextStage = nextStageInfo;
                nextStageInfo.parseJson(nextStageJson);
            }
            JSONObject popUpJson = dataJson.optJSONObject("popUp");
            if (popUpJson != null) {
                WithdrawDialogInfo withdrawDialogInfo = new WithdrawDialogInfo();
                this.popUp = withdrawDialogInfo;
                withdrawDialogInfo.parseJson(popUpJson);
            }
            // optString returns an empty string, not null, when errorMessage is missing.
            this.errorMessage = dataJson.optString("errorMessage");
        } catch (Exception e10) {
            // Any failure is logged and swallowed, leaving a mix of new and old values that
            // depends on where parsing stopped.
            Logger.printStackTrace(e10);
        }
    }

    @Override
    public JSONObject toJson() {
        Object result = PatchProxy.apply(this, ReportWelfareTaskFinishedResultData.class, "2");
        if (result != PatchProxyResult.class) {
            return (JSONObject) result;
        }
        // This starts from super.toJson() so the common fields sit beside the six added below.
        JSONObject json = super.toJson();
        JsonHelper.putValue(json, "amount", this.amount);
        JsonHelper.putValue(json, "nextStage", this.nextStage);
        JsonHelper.putValue(json, "statusCode", this.statusCode);
        JsonHelper.putValue(json, "toast", this.toast);
        JsonHelper.putValue(json, "popUp", this.popUp);
        JsonHelper.putValue(json, "needCoinSound", this.needCoinSound);
        return json;
    }
}
