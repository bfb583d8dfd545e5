/*
 * Reports a face verify outcome back to a web page. Each result callback builds a JS result and
 * sends it through FaceRecognitionUtils.callJS to the callbackId on the stored WebView. It then
 * fills timing and WebView state into the FaceVerifyResult and logs it as a detection-details
 * event. The start time is taken in the constructor, so the total cost spans from listener
 * creation to the time passed into a result callback. The failure path switches to the UI thread
 * when needed, while the success path calls callJS on the calling thread.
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
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.middleware.facerecognition.model.JsSuccessResult;
import com.kwai.middleware.facerecognition.view.FaceRecognitionYodaWebView;
import com.kwai.robust.PatchProxy;

public class DefaultOnFaceVerifyResultListener implements OnCloudFaceVerifyResultListener {

    /**
     * Compared with sdkType to choose which field becomes the error value sent to JS.
     */
    private static final String ALI = "Aliyun";

    private WebView webView;
    private String callbackId;
    private Activity activity;
    /**
     * elapsedRealtime at construction; the lower bound of the total cost recorded in
     * updateVerifyResult.
     */
    private long startTime;

    public DefaultOnFaceVerifyResultListener(WebView webView, String callbackId, Activity activity) {
        if (PatchProxy.applyVoidThreeRefs(webView, callbackId, activity, this, DefaultOnFaceVerifyResultListener.class,
                "1")) {
            return;
        }
        startTime = SystemClock.elapsedRealtime();
        this.webView = webView;
        this.callbackId = callbackId;
        this.activity = activity;
    }

    private void callJSOnFailure(final JsErrorResult result, final WebView webView, final String callbackId, final Activity activity) {
        if (PatchProxy.applyVoidFourRefs(result, webView, callbackId, activity, this,
                DefaultOnFaceVerifyResultListener.class, "5")) {
            return;
        }
        // Runs callJS directly on the main thread, otherwise posts it through the activity, which
        // must then be non-null.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            FaceRecognitionUtils.callJS(webView, callbackId, result);
        } else {
            activity.runOnUiThread(() -> FaceRecognitionUtils.callJS(webView, callbackId, result));
        }
    }

    private void updateVerifyResult(@NonNull final FaceVerifyResult verifyResult, long verifySuccessTime) {
        if (PatchProxy.applyVoidObjectLong(DefaultOnFaceVerifyResultListener.class, "6", this,
                verifyResult, verifySuccessTime)) {
            return;
        }
        // Both result paths pass their timestamp here; on failure that is the verifyStartTime
        // argument, which becomes the second bound of the cost.
        verifyResult.setTotalCost(startTime, verifySuccessTime);
        // The destroyed flag is only set for FaceRecognitionYodaWebView; for any other WebView the
        // field keeps whatever value it already had.
        if (webView instanceof FaceRecognitionYodaWebView) {
            verifyResult.isWebviewDestroyed = ((FaceRecognitionYodaWebView) webView).isWebviewDestroyed();
        }
    }

    @Override
    public void onCheckFailureWithResult(int errorCode, @NonNull final FaceVerifyResult verifyResult,
                                         long verifyStartTime) {
        if (PatchProxy.isSupport(DefaultOnFaceVerifyResultListener.class)) {
            if (PatchProxy.applyVoidThreeRefs(errorCode, verifyResult, verifyStartTime, this,
                    DefaultOnFaceVerifyResultListener.class, "4")) return;
        }
        // Calls onCheckFailure first, which is empty here, so an override would run before the JS
        // callback is sent.
        onCheckFailure(errorCode, null);
        // sdkType must be non-null. For example, an sdkType equal to ALI sends errorReason, while
        // any other SDK, such as the type set by KwaiFaceVerifyChecker, sends errorCode.
        String errorCodeOrReason = (verifyResult.sdkType.equals(DefaultOnFaceVerifyResultListener.ALI)) ?
                verifyResult.errorReason : verifyResult.errorCode;
        JsErrorResult jsErrorResult = new JsErrorResult(verifyResult.statusCode, verifyResult.otherInfo, errorCodeOrReason);
        callJSOnFailure(jsErrorResult, webView, callbackId, activity);
        // Timing and WebView state are filled after the JS callback is issued and before logging,
        // so the logged event carries them.
        updateVerifyResult(verifyResult, verifyStartTime);
        FaceRecognitionLogger.performFaceRecognitionEvent("VERIFY_FACE_DETECTION_DETAILS", verifyResult);
    }

    @Override
    public void onCheckSuccess() {
        if (PatchProxy.applyVoid(this, DefaultOnFaceVerifyResultListener.class, "2")) return;
        JsSuccessResult result = new JsSuccessResult();
        FaceRecognitionUtils.callJS(webView, callbackId, result);
    }

    @Override
    public void onCheckSuccessWithResult(@NonNull FaceVerifyResult verifyResult, long verifySuccessTime) {
        if (PatchProxy.applyVoidObjectLong(DefaultOnFaceVerifyResultListener.class, "3", this,
                verifyResult, verifySuccessTime)) return;
        // JS receives a JsSuccessResult before the result gets its cost and is logged.
        onCheckSuccess();
        updateVerifyResult(verifyResult, verifySuccessTime);
        FaceRecognitionLogger.performFaceRecognitionEvent("VERIFY_FACE_DETECTION_DETAILS", verifyResult);
    }

    @Override
    public void onCheckFailure(int errorCode, String errorMessage) {

    }
}
