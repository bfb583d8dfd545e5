/*
 * Serves a web page's bridge call for mobile quick-auth info by asking the host's face-recognition
 * listener and relaying the asynchronous answer to the page's JavaScript callback. The handler
 * first checks its inputs and reports the start to the verify-result listener. It then passes an
 * anonymous callback. On success that callback sends the payload to the page, and on failure it
 * sends an error object. Either way it reports the finish with this bridge's name and a status of
 * 1 or -1. The activity and the view are held only weakly, so a pending callback does not keep
 * them reachable.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnMobileQuickAuthInfoListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class GetMobileQuickAuthInfoFunction extends YodaBridgeFunction {

    /**
     * Bridge name passed to onBridgeFinish, so finish events from this bridge can be told apart
     * from the other bridges.
     */
    private static final String GET_MOBILE_QUICK_AUTH_INFO_FUNCTION = "Kwai.mobileQuickAuthInfo";

    /**
     * Weak reference: once the activity is collected, get() returns null, and that null is what
     * the listener receives.
     */
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;

    private long mInvokeStartTimestamp;

    public GetMobileQuickAuthInfoFunction(Activity activity, YodaBaseWebView webView,
                                          OnFaceRecognitionListener onFaceRecognitionListener,
                                          OnVerifyResultListener onVerifyResultListener) {
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView yodaBaseWebView, String bridge, String jorder, String params,
                        String callbackId) {

        // Both early returns skip onBridgeStart and never invoke callbackId, so the page gets no
        // reply in these cases.
        if (mOnFaceRecognitionListener == null) {
            FaceRecognitionLog.debugLog("GetMobileQuickAuthInfoFunction return, mOnFaceRecognitionListener == null");
            return;
        }

        // Only emptiness is checked; the content of params is never read or passed on.
        if (TextUtils.isEmpty(params)) {
            FaceRecognitionLog.debugLog("GetMobileQuickAuthInfoFunction return, params == null");
            return;
        }
        FaceRecognitionLog.debugLog("GetMobileQuickAuthInfoFunction begin ");
        // The callbacks may fire after handler returns, so the view is wrapped weakly; if it has
        // been collected by then, callJS receives null.
        WeakReference<YodaBaseWebView> webView = new WeakReference<>(yodaBaseWebView);
        // Called before the request is made, so that it pairs with the onBridgeFinish reported by
        // whichever callback fires.
        mOnVerifyResultListener.onBridgeStart();
        mOnFaceRecognitionListener.mobileQuickAuthInfo(mActivity.get(), new OnMobileQuickAuthInfoListener() {
            @Override
            public void onGetMobileQuickAuthInfoFail(int errorCode, @NonNull String msg) {
                FaceRecognitionLog.debugLog(
                        "GetMobileQuickAuthInfoFunction, onGetMobileQuickAuthInfoFail: errorCode = "
                                + errorCode + ", msg = " + msg);
                // Error code and message reach the page inside a JsErrorResult. The finish status
                // is the fixed "-1", not errorCode.
                JsErrorResult jsErrorResult = new JsErrorResult(errorCode, msg);
                FaceRecognitionUtils.callJS(webView.get(), callbackId, jsErrorResult);
                mOnVerifyResultListener.onBridgeFinish(GET_MOBILE_QUICK_AUTH_INFO_FUNCTION,
                        String.valueOf(-1));
            }

            @Override
            public void onGetMobileQuickAuthInfoSuccess(Object callbackParams) {
                FaceRecognitionLog.debugLog(
                        "GetMobileQuickAuthInfoFunction, onGetMobileQuickAuthInfoSuccess: callbackParams = "
                                + callbackParams);
                // The listener's object goes to the page unchanged, and the finish status is "1".
                FaceRecognitionUtils.callJS(webView.get(), callbackId, callbackParams);
                mOnVerifyResultListener.onBridgeFinish(GET_MOBILE_QUICK_AUTH_INFO_FUNCTION,
                        String.valueOf(1));
            }
        });
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }

}
