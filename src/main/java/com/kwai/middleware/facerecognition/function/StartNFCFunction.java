/*
 * Starts NFC identity verification at the web page's request and passes its result back. handler
 * first requires a face-recognition listener and non-empty params, then marks onBridgeStart and
 * gives the activity, web view and raw params to startNFCVerify. The lambda it passes later sends
 * the result to the page's callback and reports finish code "1". If either check fails, the method
 * only logs and returns, with no start event and no page reply.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.kernel.helper.GsonHelper;

import java.lang.ref.WeakReference;

public class StartNFCFunction extends YodaBridgeFunction {

    private static final String START_NFC_FUNCITON = "Kwai.startNFC";

    /**
     * Weak so the bridge does not keep the activity alive; get() may hand startNFCVerify a null
     * once it is collected.
     */
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;
    private long mInvokeStartTimestamp;

    public StartNFCFunction(Activity activity,
                            YodaBaseWebView webView,
                            OnFaceRecognitionListener onFaceRecognitionListener,
                            OnVerifyResultListener onVerifyResultListener) {
        if (PatchProxy.applyVoidFourRefs(activity, webView, onFaceRecognitionListener, onVerifyResultListener, this, StartNFCFunction.class, "1")) {
            return;
        }
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String functionName, String requestCode, String params, String callBackFunction) {
        if (PatchProxy.isSupport(StartNFCFunction.class)
                && PatchProxy.applyVoid(new Object[]{webView, functionName, requestCode, params, callBackFunction}, this, StartNFCFunction.class, "2")) {
            return;
        }

        // Both guards return before onBridgeStart, so a rejected call produces neither a start nor
        // a finish event.
        if (mOnFaceRecognitionListener == null) {
            FaceRecognitionLog.debugLog("StartNFCFunction return, mOnFaceRecognitionListener == null");
            return;
        }
        // android.text.TextUtils.isEmpty treats null and "" alike, so both are rejected here.
        if (TextUtils.isEmpty(params)) {
            FaceRecognitionLog.debugLog("StartNFCFunction return, params == null");
            return;
        }
        FaceRecognitionLog.debugLog("StartNFCFunction begin ");
        mOnVerifyResultListener.onBridgeStart();
        // The result comes back through the lambda; webView and callBackFunction are captured now
        // and used whenever it runs.
        mOnFaceRecognitionListener.startNFCVerify(mActivity.get(), webView, params, callbackWebView -> {
            // The result is logged as JSON through GsonHelper before it is forwarded unchanged.
            FaceRecognitionLog.debugLog("StartNFCFunction callJS " + GsonHelper.toJson(callbackWebView));
            FaceRecognitionUtils.callJS(webView, callBackFunction, callbackWebView);
            // Every result delivered through this callback gets finish code "1", whatever the
            // result object holds.
            mOnVerifyResultListener.onBridgeFinish(START_NFC_FUNCITON, String.valueOf(1));
        });

    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }
}
