/*
 * Passes a certificate-video upload request from the web page to the face-recognition listener and
 * returns the outcome to the page. handler rejects a missing listener, empty params or an empty
 * callback name by logging and returning, with no bridge event. Otherwise it calls onBridgeStart
 * and uploadCertVideo with an anonymous OnUploadCertVideoListener. Success sends the listener's
 * result object to the page with finish code "1". Failure wraps errorCode and errorMsg in a
 * JsErrorResult and finishes with the error code as text.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnUploadCertVideoListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class UploadCertVideoFunction extends YodaBridgeFunction {

    private static final String UPLOAD_CERT_VIDEO_FUNCITON = "Kwai.uploadCertVideo";

    /**
     * Weak so a long upload does not keep the activity alive; get() is read once, when
     * uploadCertVideo is called.
     */
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;
    private long mInvokeStartTimestamp;

    public UploadCertVideoFunction(Activity activity,
                                 YodaBaseWebView webView,
                                 OnFaceRecognitionListener onFaceRecognitionListener,
                                 OnVerifyResultListener onVerifyResultListener) {
        if (PatchProxy.applyVoidFourRefs(activity, webView, onFaceRecognitionListener, onVerifyResultListener, this, UploadCertVideoFunction.class, "1")) {
            return;
        }
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String functionName, String requestCode, String params, String callBackFunction) {
        if (PatchProxy.isSupport(UploadCertVideoFunction.class)
                && PatchProxy.applyVoid(new Object[]{webView, functionName, requestCode, params, callBackFunction}, this, UploadCertVideoFunction.class, "2")) {
            return;
        }

        // Each early return happens before onBridgeStart, so no start or finish event is sent for
        // a rejected call.
        if (mOnFaceRecognitionListener == null) {
            FaceRecognitionLog.debugLog("UploadCertVideoFunction, mOnFaceRecognitionListener = null");
            return;
        }

        // TextUtils.isEmpty rejects both null and "" params.
        if (TextUtils.isEmpty(params)) {
            FaceRecognitionLog.debugLog("UploadCertVideoFunction, params has question");
            return;
        }

        // The callback name is required because both outcomes are sent back to it through callJS.
        if (TextUtils.isEmpty(callBackFunction)) {
            FaceRecognitionLog.debugLog("UploadCertVideoFunction, callbackId has question");
            return;
        }
        // The weak wrapper lets the upload callbacks reach the web view without keeping it alive;
        // get() is read again inside each callback and may then return null.
        WeakReference<YodaBaseWebView> currWebView = new WeakReference<>(webView);
        mOnVerifyResultListener.onBridgeStart();
        // Success and failure are each handled in the anonymous listener below; handler returns as
        // soon as uploadCertVideo returns.
        mOnFaceRecognitionListener.uploadCertVideo(mActivity.get(), currWebView.get(), params, new OnUploadCertVideoListener() {
            @Override
            public void onUploadCertVideoSuccess(Object callbackWebView) {
                // Each callback offers itself to PatchProxy first and skips its own work if
                // PatchProxy reports it as handled.
                if (PatchProxy.applyVoidOneRefs(callbackWebView, this,  getClass(), "1")) {
                    return;
                }
                FaceRecognitionLog.debugLog("UploadCertVideoFunction, onUploadCertVideoSuccess: callbackParams = " + callbackWebView);
                // The result object from the uploader is passed to the page unchanged, whatever
                // its type.
                FaceRecognitionUtils.callJS((WebView) currWebView.get(), callBackFunction, callbackWebView);
                mOnVerifyResultListener.onBridgeFinish(UPLOAD_CERT_VIDEO_FUNCITON, String.valueOf(1));
            }

            @Override
            public void onUploadCertVideoFail(int errorCode, @NonNull String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                    return;
                }
                FaceRecognitionLog.debugLog("UploadCertVideoFunction, onUploadCertVideoFail: " + " errorCode = " + errorCode + ", msg = " + errorMsg);
                // The error is packaged so the page gets both fields; for example, errorCode 5
                // with "timeout" becomes JsErrorResult(5, "timeout").
                JsErrorResult resultParams = new JsErrorResult(errorCode, errorMsg);
                FaceRecognitionUtils.callJS((WebView) currWebView.get(), callBackFunction, resultParams);
                // Unlike success, the finish code is the error code itself, so that example is
                // reported as "5" rather than "-1".
                mOnVerifyResultListener.onBridgeFinish(UPLOAD_CERT_VIDEO_FUNCITON, String.valueOf(errorCode));
            }

        });
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }
}
