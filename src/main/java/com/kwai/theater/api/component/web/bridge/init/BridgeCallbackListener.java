/*
 * Receives the outcome of each bridge call and fills a Gson-annotated record describing it.
 * onError builds a Data from the call's namespace, method name, biz id, error code and message,
 * but only when getRatio gives a nonzero value and Utils.randomSelectByRatio picks the call.
 * onSuccess builds a SuccessData, which also carries the call's params and result, only when the
 * constructor flag asks for it. That flag is the only instance state and is fixed at construction.
 */
package com.kwai.theater.api.component.web.bridge.init;

import android.os.Bundle;

import com.google.gson.annotations.SerializedName;
import com.kwai.bridge.callback.CallbackListener;
import com.kwai.bridge.context.InnerBridgeContext;
import com.kwai.middleware.skywalker.utils.Utils;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class BridgeCallbackListener implements CallbackListener {
    private static final String KEY_BRIDGE_BIZ_ERROR_UPLOAD_RATIO = "bridge_center_biz_error_upload_ratio";
    private static final String EVENT_KEY_BRIDGE_BIZ_ERROR = "BRIDGE_CENTER_BIZ_ERROR";
    private static final String EVENT_KEY_BRIDGE_SUCCESS_CASE = "EVENT_KEY_BRIDGE_SUCCESS_CASE";

    /**
     * Set once in the constructor and decides whether onSuccess builds a SuccessData at all; it
     * stays false if the patch proxy takes over the constructor, since the assignment is then
     * skipped.
     */
    private boolean mUploadSuccessCallback;

    public BridgeCallbackListener(boolean uploadSuccessCallback) {
        // PatchProxy gets first refusal on every method here; when it reports the call handled,
        // the method returns without running its own body.
        if (PatchProxy.applyVoidBoolean(BridgeCallbackListener.class, "1", this, uploadSuccessCallback)) {
            return;
        }
        mUploadSuccessCallback = uploadSuccessCallback;
    }

    @Override
    public void onError(@NotNull InnerBridgeContext context, int errorCode, @Nullable String errorMsg, @Nullable Bundle extraBundle) {
        if (PatchProxy.isSupport(BridgeCallbackListener.class) && PatchProxy.applyVoidFourRefs(context, errorCode, errorMsg, extraBundle, this, BridgeCallbackListener.class, "2")) {
            return;
        }
        // The ratio is looked up by namespace and method name; the != 0 test short-circuits, so
        // randomSelectByRatio is not consulted for a zero ratio.
        float ratio = getRatio(context.getNameSpace(), context.getMethodName());
        if (ratio != 0.0F && Utils.randomSelectByRatio(ratio)) {
            Data errorData = new Data();
            errorData.nameSpace = context.getNameSpace();
            errorData.bridge = context.getMethodName();
            errorData.biz = context.getBizId();
            errorData.errorCode = errorCode;
            errorData.errorMsg = errorMsg;
            // The ratio is copied into the record so each sampled entry carries the rate it was
            // picked at.
            errorData.ratio = ratio;
        }
    }

    @Override
    public void onSuccess(@NotNull InnerBridgeContext context, @Nullable Object resultData) {
        if (PatchProxy.applyVoidTwoRefs(context, resultData, this, BridgeCallbackListener.class, "3")) {
            return;
        }
        // Success records are built only for listeners created with true.
        if (mUploadSuccessCallback) {
            SuccessData successData = new SuccessData();
            successData.nameSpace = context.getNameSpace();
            successData.bridge = context.getMethodName();
            successData.biz = context.getBizId();
            // Unlike Data, the success record carries the call's params as a string next to the
            // raw result object.
            successData.params = context.getParams();
            successData.resultData = resultData;
        }
    }

    // Error upload sampling is disabled: the ratio is always zero.
    private float getRatio(String nameSpace, String methodName) {
        return 0.0F;
    }

    public static class Data implements Serializable {

        @SerializedName("namespace")
        @Nullable
        public String nameSpace;

        @SerializedName("bridge")
        @Nullable
        public String bridge;

        @SerializedName("biz")
        @Nullable
        public String biz;

        @SerializedName("errorCode")
        public int errorCode;

        @SerializedName("errorMsg")
        @Nullable
        public String errorMsg;

        @SerializedName("ratio")
        public float ratio;

        @SerializedName("extraInfo")
        @Nullable
        public Object extraInfo;

        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable after compatible field
         * changes; changing it breaks reading data written earlier.
         */
        private static final long serialVersionUID = -3774365095280690276L;
    }

    /**
     * Success record with the same namespace, bridge and biz keys as Data, plus params and
     * resultData.
     */
    public static class SuccessData implements Serializable {

        @SerializedName("namespace")
        @Nullable
        public String nameSpace;

        @SerializedName("bridge")
        @Nullable
        public String bridge;

        @SerializedName("biz")
        @Nullable
        public String biz;

        @SerializedName("params")
        @Nullable
        public String params;

        @SerializedName("resultData")
        @Nullable
        public Object resultData;

        @SerializedName("extraInfo")
        @Nullable
        public Object extraInfo;

        private static final long serialVersionUID = -7310039980743471189L;
    }

}
