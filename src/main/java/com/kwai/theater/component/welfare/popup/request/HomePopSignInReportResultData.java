/*
 * Holds the server reply to a sign-in task report: coin amount, toast text, an optional popup,
 * popup info from the next stage, a coin-sound flag, and an error message with a status code.
 * parseJson fills these from the reply's data field, which it first passes through
 * EncryptHelper.getResponseData and then reads as JSON. HomePopupRequestManager checks the base
 * result, errorMessage and statusCode to choose how the report is logged.
 */
package com.kwai.theater.component.welfare.popup.request;

import android.text.TextUtils;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.model.Popup;
import com.kwai.theater.framework.core.model.PopupInfo;
import com.kwai.theater.framework.core.response.model.BaseResultData;
import com.kwai.theater.framework.network.core.encrypt.EncryptHelper;

import kotlin.jvm.internal.DefaultConstructorMarker;
import cv.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class HomePopSignInReportResultData extends BaseResultData {
    @NotNull
    public static final Companion Companion = new Companion(null);
    private static final long serialVersionUID = 1151815939036675651L;
    private int amount;
    /**
     * popUp, popupInfo and toast stay unassigned until parseJson or a setter fills them, so read
     * them through their getters after parsing.
     */
    public Popup popUp;
    public PopupInfo popupInfo;
    private int statusCode;
    public String toast;
    private boolean needCoinSound;
    @Nullable
    private String errorMessage;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    /**
     * Returns the stored PopupInfo unless PatchProxy supplies one. parseJson sets it only when the
     * data carries a nextStage object.
     */
    @NotNull
    public final PopupInfo getPopupInfo() {
        Object apply = PatchProxy.apply(this, HomePopSignInReportResultData.class, "1");
        if (apply != PatchProxyResult.class) {
            return (PopupInfo) apply;
        }
        PopupInfo popupInfo = this.popupInfo;
        if (popupInfo != null) {
            return popupInfo;
        }
        Intrinsics.S("popupInfo");
        return null;
    }

    public final void setPopupInfo(@NotNull PopupInfo popupInfo) {
        if (PatchProxy.applyVoidOneRefs(popupInfo, this, HomePopSignInReportResultData.class, "2")) {
            return;
        }
        Intrinsics.p(popupInfo, "<set-?>");
        this.popupInfo = popupInfo;
    }

    /**
     * parseJson sets toast whenever the processed data is non-empty, using an empty string when
     * the toast key is missing.
     */
    @NotNull
    public final String getToast() {
        Object apply = PatchProxy.apply(this, HomePopSignInReportResultData.class, "3");
        if (apply != PatchProxyResult.class) {
            return (String) apply;
        }
        String toast = this.toast;
        if (toast != null) {
            return toast;
        }
        Intrinsics.S("toast");
        return null;
    }

    public final void setToast(@NotNull String toast) {
        if (PatchProxy.applyVoidOneRefs(toast, this, HomePopSignInReportResultData.class, "4")) {
            return;
        }
        Intrinsics.p(toast, "<set-?>");
        this.toast = toast;
    }

    /**
     * parseJson sets popUp only when the data has a popUp object.
     */
    @NotNull
    public final Popup getPopUp() {
        Object apply = PatchProxy.apply(this, HomePopSignInReportResultData.class, "5");
        if (apply != PatchProxyResult.class) {
            return (Popup) apply;
        }
        Popup popup = this.popUp;
        if (popup != null) {
            return popup;
        }
        Intrinsics.S("popUp");
        return null;
    }

    public final void setPopUp(@NotNull Popup popup) {
        if (PatchProxy.applyVoidOneRefs(popup, this, HomePopSignInReportResultData.class, "6")) {
            return;
        }
        Intrinsics.p(popup, "<set-?>");
        this.popUp = popup;
    }

    /**
     * After non-empty data is parsed, this is an empty string rather than null when errorMessage
     * is absent, because optString defaults to an empty string.
     */
    @Nullable
    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final boolean getNeedCoinSound() {
        return this.needCoinSound;
    }

    /**
     * Zero when the data has no statusCode, because optInt defaults to 0.
     */
    public final int getStatusCode() {
        return this.statusCode;
    }

    public final void setAmount(int amount) {
        this.amount = amount;
    }

    public final void setErrorMessage(@Nullable String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public final void setNeedCoinSound(boolean needCoinSound) {
        this.needCoinSound = needCoinSound;
    }

    public final void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    @Override
    public void parseJson(@Nullable JSONObject json) {
        if (PatchProxy.applyVoidOneRefs(json, this, HomePopSignInReportResultData.class, "7")) {
            return;
        }
        // The base class parses its own fields first, so they are filled even when the data field
        // is empty or invalid.
        super.parseJson(json);
        if (json == null) {
            return;
        }
        // Any parse failure is logged and swallowed. Fields set before the failing step keep their
        // new values, and later fields keep their old ones.
        try {
            // A missing data key gives getResponseData an empty string. If its result is null or
            // empty, no field in this class changes.
            String responseData = EncryptHelper.getResponseData(json.optString("data"));
            if (!TextUtils.isEmpty(responseData)) {
                JSONObject dataJson = new JSONObject(responseData);
                JSONObject nextStageJson = dataJson.optJSONObject("nextStage");
                JSONObject popUpJson = dataJson.optJSONObject("popUp");
                if (popUpJson != null) {
                    setPopUp(new Popup());
                    getPopUp().parseJson(popUpJson);
                }
                String toastStr = dataJson.optString("toast");
                // For example, data {"amount":50,"toast":"Done"} gives amount 50, toast Done,
                // needCoinSound false, an empty errorMessage and statusCode 0, and leaves popUp
                // and popupInfo untouched.
                this.amount = dataJson.optInt("amount");
                Intrinsics.o(toastStr, "toastStr");
                setToast(toastStr);
                this.needCoinSound = dataJson.optBoolean("needCoinSound");
                // popupInfo is replaced with a new PopupInfo whenever nextStage exists. If
                // nextStage has no popupInfo object, that PopupInfo's parseJson receives null.
                if (nextStageJson != null) {
                    JSONObject popupInfoJson = nextStageJson.optJSONObject("popupInfo");
                    setPopupInfo(new PopupInfo());
                    getPopupInfo().parseJson(popupInfoJson);
                }
                this.errorMessage = dataJson.optString("errorMessage");
                this.statusCode = dataJson.optInt("statusCode");
            }
        } catch (Exception e) {
            Logger.printStackTrace(e);
        }
    }

    public final int getAmount() {
        return this.amount;
    }
}
