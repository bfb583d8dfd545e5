/*
 * Passes a third-party login verification request from the web page to the face-recognition
 * listener and returns the result to the page. handler requires a listener, non-empty params and a
 * non-empty callback name; a missing one is only logged, with no bridge event. After onBridgeStart
 * it calls verifyThirdPartyLogin with an anonymous OnVerifyThirdPartyLoginListener. Success
 * forwards the result object to the page with finish code "1". Failure sends a JsErrorResult and
 * finishes with the error code as text. Unlike the upload bridge, the web view is captured
 * directly, not through a weak reference.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyThirdPartyLoginListener;
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class VerifyThirdPartyLoginFunction extends YodaBridgeFunction {

    /**
     * Bridge name passed to onBridgeFinish so the listener can tell this call apart from the other
     * bridges.
     */
    private static final String VERIFY_THIRD_PARTY_LOGIN_FUNCTION = "Kwai.verifyThirdPartyLogin";
    /**
     * Weak so a pending verification does not keep the activity alive; get() is read once, when
     * the verification is started.
     */
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;
    private long mInvokeStartTimestamp;

    public VerifyThirdPartyLoginFunction(Activity activity,
                                         YodaBaseWebView webView,
                                         OnFaceRecognitionListener onFaceRecognitionListener,
                                         OnVerifyResultListener onVerifyResultListener) {
        if (PatchProxy.applyVoidFourRefs(activity, webView, onFaceRecognitionListener, onVerifyResultListener, this, VerifyThirdPartyLoginFunction.class, "1")) {
            return;
        }
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String functionName, String requestCode, String params, String callBackFunction) {
        if (PatchProxy.isSupport(VerifyThirdPartyLoginFunction.class)
                && PatchProxy.applyVoid(new Object[]{webView, functionName, requestCode, params, callBackFunction}, this, VerifyThirdPartyLoginFunction.class, "2")) {
            return;
        }

        // Each early return comes before onBridgeStart, so a rejected call sends neither a start
        // nor a finish event.
        if (mOnFaceRecognitionListener == null) {
            FaceRecognitionLog.debugLog("VerifyThirdPartyLogin, mOnFaceRecognitionListener = null");
            return;
        }

        // TextUtils.isEmpty treats null and "" the same, so both are rejected.
        if (TextUtils.isEmpty(params)) {
            FaceRecognitionLog.debugLog("VerifyThirdPartyLogin, params has question");
            return;
        }

        // Both result paths reply through callJS to this name, so an empty one is refused up
        // front.
        if (TextUtils.isEmpty(callBackFunction)) {
            FaceRecognitionLog.debugLog("VerifyThirdPartyLogin, callbackId has question");
            return;
        }

        // From here on, a finish event is expected from whichever callback the listener calls.
        mOnVerifyResultListener.onBridgeStart();
        // webView and callBackFunction are captured by the anonymous listener and used when a
        // result arrives, possibly after handler has returned.
        mOnFaceRecognitionListener.verifyThirdPartyLogin(mActivity.get(), webView, params, new OnVerifyThirdPartyLoginListener() {
            @Override
            public void onVerifyThirdPartyLoginSuccess(Object callbackWebView) {
                // Each callback offers itself to PatchProxy first and skips its own work if
                // PatchProxy reports it as handled.
                if (PatchProxy.applyVoidOneRefs(callbackWebView, this, getClass(), "1")) {
                    return;
                }
                FaceRecognitionLog.debugLog("VerifyThirdPartyLogin, onVerifyThirdPartyLoginSuccess: callbackParams = " + callbackWebView);
                // The success object is passed to the page as received, and its contents do not
                // affect the finish code "1".
                FaceRecognitionUtils.callJS(webView, callBackFunction, callbackWebView);
                mOnVerifyResultListener.onBridgeFinish(VERIFY_THIRD_PARTY_LOGIN_FUNCTION, String.valueOf(1));
            }

            @Override
            public void onVerifyThirdPartyLoginFail(int errorCode, @NonNull String errorMsg) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, errorCode, errorMsg)) {
                    return;
                }
                FaceRecognitionLog.debugLog("VerifyThirdPartyLogin, onVerifyThirdPartyLoginFail: " + " errorCode = " + errorCode + ", msg = " + errorMsg);
                // Errors are wrapped so the page sees both the code and the message; for example,
                // code 5 with "denied" becomes JsErrorResult(5, "denied").
                JsErrorResult resultParams = new JsErrorResult(errorCode, errorMsg);
                FaceRecognitionUtils.callJS(webView, callBackFunction, resultParams);
                // The finish code on failure is the error code itself, so that example is reported
                // as "5".
                mOnVerifyResultListener.onBridgeFinish(VERIFY_THIRD_PARTY_LOGIN_FUNCTION, String.valueOf(errorCode));
            }

        });
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }

}
