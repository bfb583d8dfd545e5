/*
 * Bridges the pay SDK's identity checks to the face-recognition middleware. faceVerify copies the
 * SDK's real-name input into the middleware's own input type and starts the cloud face check.
 * identityVerify starts a token-based verification. Each wraps the caller's listener in an adapter
 * that forwards results and tolerates a null listener. isBiometricValid keeps the interface
 * default. Every method first offers its call to the PatchProxy hook, and returns the patched
 * result instead of running its body when one is supplied.
 */
package com.kwai.theater.api.component.pay;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwai.middleware.facerecognition.DefaultOnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.FaceRecognitionChecker;
import com.kwai.middleware.facerecognition.FaceRecognitionManager;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.sdk.pay.api.VerifyConfig;
import com.kwai.sdk.pay.api.callback.OnCloudFaceVerifyResultListener;
import com.kwai.sdk.pay.api.callback.OnIdentityVerifyListener;

/**
 * @Description: 实名认证配置提供者
 */

public class PayVerifyConfigImpl implements VerifyConfig {

    /**
     * Copies field by field between two same-shaped InputData types from different packages; a
     * field added to either type is not carried over unless it is copied here. A null inputData
     * throws NullPointerException on the first field read.
     */
    private JsVerifyRealNameInfoParams.InputData getKwaiInputData(com.kwai.sdk.pay.api.parmas.JsVerifyRealNameInfoParams.InputData inputData) {
        // PatchProxyResult.class is the sentinel meaning no patch handled the call; any other
        // value is the patched result and is returned as is.
        Object result = PatchProxy.applyOneRefs(inputData, this, PayVerifyConfigImpl.class, "3");
        if (result != PatchProxyResult.class) {
            return (JsVerifyRealNameInfoParams.InputData) result;
        }
        JsVerifyRealNameInfoParams.InputData kwaiInputData = new JsVerifyRealNameInfoParams.InputData();
        kwaiInputData.mOpenApiAppVersion = inputData.mOpenApiAppVersion;
        kwaiInputData.mIdType = inputData.mIdType;
        kwaiInputData.mOrderNo = inputData.mOrderNo;
        kwaiInputData.mOpenApiSign = inputData.mOpenApiSign;
        kwaiInputData.mOpenApiUserId = inputData.mOpenApiUserId;
        kwaiInputData.mUserName = inputData.mUserName;
        kwaiInputData.mIdentity = inputData.mIdentity;
        kwaiInputData.mResult = inputData.mResult;
        kwaiInputData.mClientIp = inputData.mClientIp;
        kwaiInputData.mOpenApiNonce = inputData.mOpenApiNonce;
        kwaiInputData.mKeyLicence = inputData.mKeyLicence;
        kwaiInputData.mOpenApiAppId = inputData.mOpenApiAppId;
        kwaiInputData.mFaceId = inputData.mFaceId;
        return kwaiInputData;
    }

    @Override
    public void faceVerify(final Activity activity, com.kwai.sdk.pay.api.parmas.JsVerifyRealNameInfoParams.InputData inputData, final OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {
        if (PatchProxy.applyVoidThreeRefs(activity, inputData, onCloudFaceVerifyResultListener, this, PayVerifyConfigImpl.class, "1")) {
            return;
        }
        // The adapter captures onCloudFaceVerifyResultListener, and every outcome is delivered
        // through it rather than returned from faceVerify.
        FaceRecognitionChecker.startWebankCloudFaceCheck(activity, getKwaiInputData(inputData), new com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener() {

                    @Override
                    public void onCheckSuccess() {
                        if (PatchProxy.applyVoid(this, getClass(), "1")) {
                            return;
                        }
                        // The listener is optional; when it is null, success is consumed silently.
                        if (onCloudFaceVerifyResultListener != null) {
                            onCloudFaceVerifyResultListener.onCheckSuccess();
                        }
                    }

                    @Override
                    public void onCheckFailure(int code, String reason) {
                        if (PatchProxy.applyVoidIntObject(getClass(), "2", this, code, reason)) {
                            return;
                        }
                        if (onCloudFaceVerifyResultListener != null) {
                            onCloudFaceVerifyResultListener.onCheckFailure(code, reason);
                        }
                    }

                    // The cloud checker reports through the result-carrying forms; the pay SDK
                    // hears them in its plain forms.
                    @Override
                    public void onCheckSuccessWithResult(@NonNull FaceVerifyResult verifyResult, long verifySuccessTime) {
                        // Calling the adapter's own onCheckSuccess reuses its patch hook and null
                        // check, so verifyResult and the success time are dropped.
                        onCheckSuccess();
                    }

                    @Override
                    public void onCheckFailureWithResult(int stage, @NonNull FaceVerifyResult verifyResult, long verifyStartTime) {
                        // The stage argument is forwarded as the failure code and errorDesc as the
                        // reason; the start time is not passed on.
                        onCheckFailure(stage, verifyResult.errorDesc);
                    }

        });

    }

    @Override
    public void identityVerify(Activity activity, String token, @Nullable final OnIdentityVerifyListener onIdentityVerifyListener) {
        if (PatchProxy.applyVoidThreeRefs(activity, token, onIdentityVerifyListener, this, PayVerifyConfigImpl.class, "2")) {
            return;
        }
        // Verification is keyed by the token, and the middleware reports through the
        // DefaultOnFaceRecognitionListener subclass below, which overrides just onValidated and
        // onFailed.
        FaceRecognitionManager.get().startVerify(activity, token, new DefaultOnFaceRecognitionListener() {

            @Override
            public void onValidated(String orderNo, String userId) {
                if (PatchProxy.applyVoidTwoRefs(orderNo, userId, this, getClass(), "1")) {
                    return;
                }
                if (onIdentityVerifyListener != null) {
                    onIdentityVerifyListener.onValidated(orderNo, userId);
                }
            }
            @Override
            public void onFailed(int errorCode, String errorMessage) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMessage)) {
                    return;
                }
                // Only errorCode reaches the SDK listener; errorMessage is not forwarded.
                if (onIdentityVerifyListener != null) {
                    onIdentityVerifyListener.onFailed(errorCode);
                }
            }
        });
    }

    @Override
    public boolean isBiometricValid(Context context) {
        // Defers unchanged to VerifyConfig's default implementation.
        return VerifyConfig.super.isBiometricValid(context);
    }
}
