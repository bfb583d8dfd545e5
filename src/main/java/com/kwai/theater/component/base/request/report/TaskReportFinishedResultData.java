/*
 * Parses the response of a finished-task report: the "data" string goes through
 * EncryptHelper.getResponseData, and the resulting JSON text fills amount, the coin-sound flag,
 * toast, an optional popup, status code and error message.
 */
package com.kwai.theater.component.base.request.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class TaskReportFinishedResultData extends BaseResultData {
    public int amount;
    public String errorMessage;
    public boolean needCoinSound;
    public SeeAgainPopupInfo popUp;
    public int statusCode;
    public String toast;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, TaskReportFinishedResultData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            // Missing keys fall back to org.json defaults: 0 for amount and statusCode, false for
            // needCoinSound, "" for toast and errorMessage. When the decoded text is empty, every
            // field keeps its previous value, and an exception keeps whatever was already set.
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject dataJson = new JSONObject(responseData);
                this.amount = dataJson.optInt("amount");
                this.needCoinSound = dataJson.optBoolean("needCoinSound");
                this.toast = dataJson.optString("toast");
                JSONObject popUpJson = dataJson.optJSONObject("popUp");
                if (popUpJson != null) {
                    // popUp is assigned before its parseJson runs and stays null when the response
                    // has no "popUp" object.
                    SeeAgainPopupInfo seeAgainPopupInfo = new SeeAgainPopupInfo();
                    this.popUp = seeAgainPopupInfo;
                    seeAgainPopupInfo.parseJson(popUpJson);
                }
                this.statusCode = dataJson.optInt("statusCode");
                this.errorMessage = dataJson.optString("errorMessage");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
