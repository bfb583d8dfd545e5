/*
 * Sends the outcome of a national electronic ID verification back to a web page. Each result
 * callback converts the FaceVerifyResult into a NationalElectronicIdVerifyResult and sends it
 * through FaceRecognitionUtils.callJS to the stored callbackId and WebView. It then logs the raw
 * result as a detection-details event. Only the two WithResult callbacks do any work;
 * onCheckFailure and onCheckSuccess are empty.
 */
package com.kwai.middleware.facerecognition.listener;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.middleware.facerecognition.model.NationalElectronicIdVerifyResult;
import com.kwai.robust.PatchProxy;

public class ElectronicIdVerifyResultListener implements OnCloudFaceVerifyResultListener {

    private WebView webView;
    private String callbackId;
    private Activity activity;
    private long startTime;

    public ElectronicIdVerifyResultListener(WebView webView, String callbackId, Activity activity) {
        if (PatchProxy.applyVoidThreeRefs(webView, callbackId, activity, this, ElectronicIdVerifyResultListener.class,
                "1")) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        this.webView = webView;
        this.callbackId = callbackId;
        this.activity = activity;
    }

    private void callJSOnFailure(final NationalElectronicIdVerifyResult idVerifyResult, final WebView webView,
                                 final String callbackId, final Activity activity) {
        if (PatchProxy.applyVoidFourRefs(idVerifyResult, webView, callbackId, activity, this,
                ElectronicIdVerifyResultListener.class, "4")) {
            return;
        }
        // Runs callJS at once on the main thread, otherwise posts it via the activity's
        // runOnUiThread, so the activity must be non-null off the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FaceRecognitionUtils.callJS(webView, callbackId, idVerifyResult);
        } else {
            activity.runOnUiThread(() -> FaceRecognitionUtils.callJS(webView, callbackId, idVerifyResult));
        }
    }

    @Override
    public void onCheckFailureWithResult(int errorCode, @NonNull FaceVerifyResult verifyResult, long verifyStartTime) {
        if (PatchProxy.isSupport(ElectronicIdVerifyResultListener.class)) {
            if (PatchProxy.applyVoidThreeRefs(errorCode, verifyResult, verifyStartTime, this,
                    ElectronicIdVerifyResultListener.class, "3")) return;
        }
        // The failure payload carries orderNo plus resultCode and resultDesc; errorCode and
        // verifyStartTime do not reach the JS payload.
        NationalElectronicIdVerifyResult idVerifyResult = NationalElectronicIdVerifyResult.failure(
                verifyResult.orderNo, verifyResult.resultCode, verifyResult.resultDesc);
        callJSOnFailure(idVerifyResult, webView, callbackId, activity);
        // Logged after the JS call is issued; unlike DefaultOnFaceVerifyResultListener, no cost is
        // set on the result first.
        FaceRecognitionLogger.performFaceRecognitionEvent("VERIFY_FACE_DETECTION_DETAILS", verifyResult);
    }

    @Override
    public void onCheckSuccessWithResult(@NonNull FaceVerifyResult verifyResult, long verifySuccessTime) {
        if (PatchProxy.applyVoidObjectLong(ElectronicIdVerifyResultListener.class, "2", this,
                verifyResult, verifySuccessTime)) return;
        // The success payload carries orderNo with the ID card auth data and the cert password
        // data taken from the result.
        NationalElectronicIdVerifyResult idVerifyResult = NationalElectronicIdVerifyResult.success(
                verifyResult.orderNo, verifyResult.idCardAuthData, verifyResult.certPwdData);
        // Called on the current thread with no switch to the UI thread, unlike the failure path.
        FaceRecognitionUtils.callJS(webView, callbackId, idVerifyResult);
        FaceRecognitionLogger.performFaceRecognitionEvent("VERIFY_FACE_DETECTION_DETAILS", verifyResult);
    }

    @Override
    public void onCheckFailure(int errorCode, String errorMessage) {

    }

    @Override
    public void onCheckSuccess() {

    }
}
