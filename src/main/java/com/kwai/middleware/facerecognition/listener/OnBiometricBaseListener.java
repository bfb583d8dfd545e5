/*
 * Drives a BiometricDialogProcessor through a biometric check and logs the outcome. onCheckStart
 * starts the dialog and the clock. A success through onCheckSuccess or onValidated funnels into
 * onComplete, while onCheckFailure reports the error to the dialog. Both endings log a
 * VERIFY_LOCAL_BIOMETRIC event with the type, a close reason, the elapsed time and the biz name.
 */
package com.kwai.middleware.facerecognition.listener;

import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.BiometricCheckResult;
import com.kwai.middleware.facerecognition.model.BiometricFailureExtraInfo;
import com.kwai.middleware.facerecognition.utils.BiometricDialogProcessor;
import com.kwai.robust.PatchProxy;

import java.util.HashMap;

public class OnBiometricBaseListener implements OnBiometricCheckListener, OnBiometricValidateListener {

    private BiometricDialogProcessor mBiometricDialogProcessor;

    private int mType;
    private String mBizName;

    /**
     * Set in onCheckStart, and every logged cost is measured from it, so onCheckStart must come
     * first; otherwise the value is still 0 and the cost spans the time since boot.
     */
    private long startTime;

    public OnBiometricBaseListener(String bizName, FragmentActivity activity, int type, boolean needUpdateRoot) {
        if (PatchProxy.isSupport(OnBiometricBaseListener.class)) {
            if (PatchProxy.applyVoidFourRefs(bizName, activity, type, needUpdateRoot, this, OnBiometricBaseListener.class, "1")) {
                return;
            }
        }
        mBiometricDialogProcessor = new BiometricDialogProcessor(activity, needUpdateRoot, type);
        mBizName = bizName;
        mType = type;
    }

    /**
     * closeReason is 1 on success and the error code on failure, so error codes share one field
     * with the success value.
     */
    private void performBiometricCheckLogger(int closeReason) {
        if (PatchProxy.applyVoidInt(OnBiometricBaseListener.class, "7", this, closeReason)) {
            return;
        }
        //耗时统计
        int costTime = (int) (SystemClock.elapsedRealtime() - startTime);
        // The cost is elapsed milliseconds narrowed to int; for example, a start at 10,000 and an
        // end at 12,500 logs 2500.
        FaceRecognitionLogger.performCustomLogEvent("face_recognition",
                "VERIFY_LOCAL_BIOMETRIC",
                new BiometricCheckResult(mType, closeReason, costTime, mBizName)
        );
    }

    @Override
    public void onCheckFailure(int errorCode, String errorMessage) {
        if (PatchProxy.applyVoidIntObject(OnBiometricBaseListener.class, "6", this, errorCode, errorMessage)) {
            return;
        }
        // The dialog is told first, then the event is logged with the error code as its close
        // reason.
        mBiometricDialogProcessor.onFailure(errorCode, errorMessage);
        performBiometricCheckLogger(errorCode);
        FaceRecognitionLog.debugLog("biometric check error! errorCode: " + errorCode + ", errorMsg: " + errorMessage);
    }

    @Override
    public void onCheckStart() {
        if (PatchProxy.applyVoid(this, OnBiometricBaseListener.class, "2")) {
            return;
        }
        mBiometricDialogProcessor.onStart();
        startTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onBiometricFailedExtraInfo(BiometricFailureExtraInfo failureExtraInfo) {
        // Hands off to BiometricListenerNotifier, whose method does nothing.
        BiometricListenerNotifier.notifyFailedExtraInfo(this, failureExtraInfo);
    }


    @Override
    public void onCheckSuccess() {
        if (PatchProxy.applyVoid(this, OnBiometricBaseListener.class, "4")) {
            return;
        }
        // A plain success runs the same completion path as validation, with no parameters.
        onComplete(null);
    }


    /**
     * mapParams is not read here; it is only passed to PatchProxy.
     */
    public void onComplete(HashMap<String, String> mapParams) {
        if (PatchProxy.applyVoidOneRefs(mapParams, this, OnBiometricBaseListener.class, "5")) {
            return;
        }
        mBiometricDialogProcessor.onSuccess();
        performBiometricCheckLogger(1);
        FaceRecognitionLog.debugLog("biometric check finish!");
    }

    @Override
    public void onValidated(HashMap<String, String> mapParams) {
        if (PatchProxy.applyVoidOneRefs(mapParams, this, OnBiometricBaseListener.class, "3")) {
            return;
        }
        onComplete(mapParams);
    }


}
