/*
 * Runs a cloud face verification for the web page. handler passes the raw parameter to
 * onCloudFaceVerify with a DefaultOnFaceVerifyResultListener bound to the web view, callback name
 * and activity. The two overridden callbacks let the parent class handle the result first and then
 * add onBridgeFinish: "1" on success and the error code on failure. The bridge name is an instance
 * field set in the constructor, not a constant. Only a null parameter is rejected here; an empty
 * string is passed on.
 */
package com.kwai.middleware.facerecognition.function;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionActivity;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.DefaultOnFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.robust.PatchProxy;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class VerifyRealNameInfoFunction extends YodaBridgeFunction {
    /**
     * Bridge name reported to onBridgeFinish, assigned in the constructor after the PatchProxy
     * check.
     */
    public  String VERIFY_REAL_NAME_INFO_FUNCTION;
    /**
     * Weak, so the activity can be collected; the value of get() goes both to onCloudFaceVerify
     * and to the result listener.
     */
    private WeakReference<FaceRecognitionActivity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;
    private long mInvokeStartTimestamp;

    public VerifyRealNameInfoFunction(FaceRecognitionActivity activity,
                                      YodaBaseWebView webView,
                                      OnFaceRecognitionListener onFaceRecognitionListener,
                                      OnVerifyResultListener onVerifyResultListener) {
        // If PatchProxy handles construction, none of the assignments below run.
        if (PatchProxy.applyVoidFourRefs(activity, webView, onFaceRecognitionListener, onVerifyResultListener, this, VerifyRealNameInfoFunction.class, "1")) {
            return;
        }
        VERIFY_REAL_NAME_INFO_FUNCTION = "component.verifyRealNameInfo";
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String functionName, String requestCode, String param, String callBackFunction) {
        if (PatchProxy.isSupport(VerifyRealNameInfoFunction.class) && PatchProxy.applyVoid(new Object[]{webView, functionName, requestCode, param, callBackFunction}, this, VerifyRealNameInfoFunction.class, "2"))  {
            return;
        }
        // A missing listener or a null parameter returns with no start event; param "" still
        // passes this check.
        if (mOnFaceRecognitionListener == null || param == null) {
            return;
        }
        mOnVerifyResultListener.onBridgeStart();
        // The parent listener gets webView and callBackFunction for its own handling; this
        // subclass only adds the finish events.
        mOnFaceRecognitionListener.onCloudFaceVerify(mActivity.get(), param, new DefaultOnFaceVerifyResultListener(webView, callBackFunction, mActivity.get()) {
            @Override
            public void onCheckSuccessWithResult(@NonNull FaceVerifyResult result, long costTime) {
                // Each callback first offers itself to PatchProxy and skips its body if PatchProxy
                // reports it as handled.
                if (PatchProxy.applyVoidObjectLong(getClass(), "1", this, result, costTime)) {
                    return;
                }
                // super runs first, so the parent's handling of the result is kept and completes
                // before onBridgeFinish.
                super.onCheckSuccessWithResult(result, costTime);
                mOnVerifyResultListener.onBridgeFinish(VERIFY_REAL_NAME_INFO_FUNCTION, String.valueOf(1));
            }

            @Override
            public void onCheckFailureWithResult(int errorCode, @NonNull FaceVerifyResult result, long costTime) {
                // This guard also checks PatchProxy.isSupport first, unlike the success callback's
                // guard.
                if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(errorCode, result, costTime, this, getClass(), "2")) {
                    return;
                }
                super.onCheckFailureWithResult(errorCode, result, costTime);
                // The failure finish code is the error code as text; errorCode 7 is reported as
                // "7".
                mOnVerifyResultListener.onBridgeFinish(VERIFY_REAL_NAME_INFO_FUNCTION, String.valueOf(errorCode));
            }
        });
        // Logged as soon as onCloudFaceVerify returns, which may be before either result callback
        // has run.
        FaceRecognitionLog.debugLog("VerifyRealNameInfoFunction handler success");
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }
}
