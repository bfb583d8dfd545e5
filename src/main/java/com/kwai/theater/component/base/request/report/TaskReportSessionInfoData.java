/*
 * Parses a task-session summary response: after super.parseJson, the "data" string is passed
 * through EncryptHelper.getResponseData and read as JSON for totalTimes, totalAmount and
 * rewardSuccessToastTitle.
 */
package com.kwai.theater.component.base.request.report;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.json.JSONObject;

public class TaskReportSessionInfoData extends BaseResultData {
    public String rewardSuccessToastTitle;
    public int totalAmount;
    public int totalTimes;

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, TaskReportSessionInfoData.class, "1")) {
            return;
        }
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decoded string skips parsing, so the fields keep their values; invalid JSON
            // throws inside the try, is logged, and also leaves them unchanged, while absent keys
            // give 0 or "".
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject dataJson = new JSONObject(responseData);
                this.totalTimes = dataJson.optInt("totalTimes");
                this.totalAmount = dataJson.optInt("totalAmount");
                this.rewardSuccessToastTitle = dataJson.optString("rewardSuccessToastTitle");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }
}
