/*
 * Runs a face verification through KwaiFaceProvider.sFaceVerify for the activity given at
 * construction. It turns the SDK response into a FaceVerifyResult for an
 * OnCloudFaceVerifyResultListener. startCheck passes the params and a response callback to
 * startFaceVerify. The callback then reports success or failure, stamping each result with the SDK
 * type constant, the SDK version name and the elapsedRealtime at the moment it runs.
 */
package com.kwai.middleware.facerecognition.kwai;

import android.app.Activity;
import android.os.SystemClock;

import com.kwai.android.platform.face.api.FaceResponse;
import com.kwai.android.platform.face.api.KwaiFaceProvider;
import com.kwai.android.platform.face.api.model.VerifyParams;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.robust.PatchProxy;

public class KwaiFaceVerifyChecker {

    /**
     * Tag written into every FaceVerifyResult this class builds, on success and on failure alike.
     */
    private static final String SDK_TYPE = "KUAISHOU";

    private Activity mActivity;

    public KwaiFaceVerifyChecker(Activity activity) {
        // When PatchProxy reports the call as handled it returns true and the body is skipped; the
        // same early return opens startCheck.
        if (PatchProxy.applyVoidOneRefs(activity, this, KwaiFaceVerifyChecker.class, "1")) {
            return;
        }
        mActivity = activity;
    }


    public void startCheck(VerifyParams params, final OnCloudFaceVerifyResultListener resultListener) {
        if (PatchProxy.applyVoidTwoRefs(params, resultListener, this, KwaiFaceVerifyChecker.class, "2")) {
            return;
        }
        KwaiFaceProvider.sFaceVerify.startFaceVerify(
                mActivity,
                response -> {
                    // Only FaceResponse.SUCCEED counts as success; any other response takes the
                    // failure branch, carrying its code and error message.
                    if (response == FaceResponse.SUCCEED) {
                        // The success result carries the verify id from params and the value 1;
                        // the timestamp is read when the callback runs, not when startCheck was
                        // called.
                        resultListener.onCheckSuccessWithResult(new FaceVerifyResult(params.mVerifyId, 1,
                                SDK_TYPE, KwaiFaceProvider.sFaceVerify.getVersionName()), SystemClock.elapsedRealtime());
                        FaceRecognitionLog.debugLog("performKwaiFaceRecognitionEventSuccess : errorCode: 1");
                    } else {
                        FaceRecognitionLog.debugLog("performKwaiFaceRecognitionEventFail : " + response.getCode() + ", errorMsg = " + response.getErrorMsg());
                        // Failure uses -1 both as the stage argument and as the first result
                        // field, with the SDK code converted to a string.
                        resultListener.onCheckFailureWithResult(-1, new FaceVerifyResult(-1, params.mVerifyId, SDK_TYPE,
                                String.valueOf(response.getCode()), response.getErrorMsg(), KwaiFaceProvider.sFaceVerify.getVersionName()),
                                SystemClock.elapsedRealtime());

                    }
                }, params);
    }


}
