/*
 * Holds the outcome of a task report. parseJson lets the base class read the common fields, then
 * takes the payload from the "data" field through EncryptHelper and reads taskFinished, amount,
 * errorMessage and statusCode from it. Public setters let callers overwrite any of these values
 * after parsing.
 */
package com.kwai.theater.component.slide.detail.home.request;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class WidgetTaskReportResultData extends BaseResultData {
    private int amount;
    private int statusCode;
    private boolean taskFinished;

    /**
     * Starts as an empty string, so an unparsed result has a non-null message.
     */
    @NotNull
    private String errorMessage;

    public WidgetTaskReportResultData() {
        if (PatchProxy.applyVoid(this, WidgetTaskReportResultData.class, "1")) {
            return;
        }
        this.errorMessage = "";
    }

    public final int getAmount() {
        return this.amount;
    }

    @NotNull
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final boolean getTaskFinished() {
        return this.taskFinished;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, WidgetTaskReportResultData.class, "3")) {
            return;
        }
        // When json is null or the payload is empty, the four fields keep their earlier values.
        // For a fresh object these are false, 0, 0 and the empty message.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject result = new JSONObject(responseData);
                this.taskFinished = result.optBoolean("taskFinished");
                this.amount = result.optInt("amount");
                // optString returns an empty string when the key is absent, which keeps the
                // message non-null.
                String optString = result.optString("errorMessage");
                this.errorMessage = optString;
                this.statusCode = result.optInt("statusCode");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setErrorMessage(@NotNull String errorMessage) {
        if (PatchProxy.applyVoidOneRefs(errorMessage, this, WidgetTaskReportResultData.class, "2")) {
            return;
        }
        this.errorMessage = errorMessage;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setTaskFinished(boolean taskFinished) {
        this.taskFinished = taskFinished;
    }
}
