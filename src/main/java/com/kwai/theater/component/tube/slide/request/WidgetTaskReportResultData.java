/*
 * Reads a widget task report response. parseJson takes the string EncryptHelper.getResponseData
 * returns for the "data" field and, when it is non-empty, copies its "taskFinished" and "amount"
 * values into the fields the getters return. The setters let callers overwrite either value
 * directly.
 */
package com.kwai.theater.component.tube.slide.request;

import android.text.TextUtils;

import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class WidgetTaskReportResultData extends BaseResultData {

    private boolean taskFinished;

    private int amount;

    public final int getAmount() {
        return this.amount;
    }

    public final boolean getTaskFinished() {
        return this.taskFinished;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // An empty string, or an exception that is logged below, keeps the previous values,
            // which are false and 0 on a fresh object. Missing keys also give false and 0.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject responseJson = new JSONObject(responseData);
                this.taskFinished = responseJson.optBoolean("taskFinished");
                this.amount = responseJson.optInt("amount");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setTaskFinished(boolean taskFinished) {
        this.taskFinished = taskFinished;
    }
}
