/*
 * Holds the parsed reply to a finish report: reward amount, whether the task counts as finished,
 * toast text, the coin-sound flag, and an inner error message and status code. parseJson first
 * lets BaseResultData read the outer fields. It then decodes the "data" string through
 * EncryptHelper.getResponseData and reads the inner fields from the resulting JSON. Any field left
 * unset keeps its default of 0, false or an empty string.
 */
package com.kwai.theater.component.welfare.action;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class WelfareActionTaskReportResultData extends BaseResultData {
    private int amount;
    private boolean taskFinished;
    @NotNull
    private String toast;
    @NotNull
    private String errorMessage;
    private boolean needCoinSound;
    private int statusCode;

    public WelfareActionTaskReportResultData() {
        if (PatchProxy.applyVoid(this, WelfareActionTaskReportResultData.class, "1")) {
            return;
        }
        // Both strings start empty, so their getters return "" rather than null even when parsing
        // stops early.
        this.toast = "";
        this.errorMessage = "";
    }

    public final int getAmount() {
        return this.amount;
    }

    @NotNull
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final boolean getNeedCoinSound() {
        return this.needCoinSound;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final boolean getTaskFinished() {
        return this.taskFinished;
    }

    @NotNull
    public final String getToast() {
        return this.toast;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, WelfareActionTaskReportResultData.class, "4")) {
            return;
        }
        // The base parse runs first, so the outer fields are filled even when json has no data or
        // the inner decode fails.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        try {
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            // An empty decoded payload leaves every inner field at its default, so the listener
            // sees amount 0 and taskFinished false and shows no toast.
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject result = new JSONObject(responseData);
                // The opt readers give 0, false or "" for absent keys, so a partial payload such
                // as {"amount":10} yields amount 10 with taskFinished false.
                this.amount = result.optInt("amount");
                String toastText = result.optString("toast");
                Intrinsics.o(toastText, "result.optString(\"toast\")");
                this.toast = toastText;
                this.needCoinSound = result.optBoolean("needCoinSound");
                this.taskFinished = result.optBoolean("taskFinished");
                String errorText = result.optString("errorMessage");
                Intrinsics.o(errorText, "result.optString(\"errorMessage\")");
                this.errorMessage = errorText;
                this.statusCode = result.optInt("statusCode");
            }
        } catch (Exception e) {
            // A malformed payload is logged and swallowed. Fields assigned before the failure keep
            // their new values, and later fields keep their defaults.
            Logger.printStackTrace(e);
        }
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setErrorMessage(@NotNull String errorMessage) {
        if (PatchProxy.applyVoidOneRefs(errorMessage, this, WelfareActionTaskReportResultData.class, "3")) {
            return;
        }
        Intrinsics.p(errorMessage, "<set-?>");
        this.errorMessage = errorMessage;
    }

    public final void setNeedCoinSound(boolean needCoinSound) {
        this.needCoinSound = needCoinSound;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public final void setTaskFinished(boolean taskFinished) {
        this.taskFinished = taskFinished;
    }

    public final void setToast(@NotNull String toast) {
        if (PatchProxy.applyVoidOneRefs(toast, this, WelfareActionTaskReportResultData.class, "2")) {
            return;
        }
        Intrinsics.p(toast, "<set-?>");
        this.toast = toast;
    }
}
