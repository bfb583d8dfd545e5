/*
 * Starts a cloud face verification for real-name info on behalf of a web page. The raw params and
 * callbackId are handed to the host's face-recognition listener together with a result listener
 * derived from DefaultOnFaceVerifyResultListener. Each override first runs the inherited handling
 * and then reports the finish with this bridge's name. A failure reports its error code as the
 * finish status, and a success reports "1". onBridgeStart is signalled before the request, and the
 * debug log is written as soon as the request is handed off, before any result arrives.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.DefaultOnFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

public class KwaiVerifyRealNameInfoFunction extends YodaBridgeFunction {

    public String KWAI_VERIFY_REAL_NAME_INFO_FUNCTION = "Kwai.KSVerifyRealNameInfo";
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;

    private long mInvokeStartTimestamp;

    public KwaiVerifyRealNameInfoFunction(Activity activity, YodaBaseWebView webView,
                                          OnFaceRecognitionListener onFaceRecognitionListener,
                                          OnVerifyResultListener onVerifyResultListener) {
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView yodaBaseWebView, String bridge, String jorder, String params,
                        final String callbackId) {

        // Only null params are rejected here; an empty string is still forwarded, unlike the
        // emptiness checks in the sibling bridges.
        if (mOnFaceRecognitionListener == null || params == null) {
            return;
        }
        mOnVerifyResultListener.onBridgeStart();
        mOnFaceRecognitionListener.onKwaiCloudFaceVerify(mActivity.get(), yodaBaseWebView, params,
                callbackId, new DefaultOnFaceVerifyResultListener(yodaBaseWebView, callbackId, mActivity.get()) {
                    @Override
                    public void onCheckFailureWithResult(int errorCode, @NonNull FaceVerifyResult result,
                                                         long time) {
                        // super runs before onBridgeFinish, so the inherited failure handling
                        // completes before the finish is reported with errorCode as its status.
                        super.onCheckFailureWithResult(errorCode, result, time);
                        mOnVerifyResultListener.onBridgeFinish(KWAI_VERIFY_REAL_NAME_INFO_FUNCTION,
                                String.valueOf(errorCode));
                    }

                    @Override
                    public void onCheckSuccessWithResult(@NonNull FaceVerifyResult result, long time) {
                        // Inherited success handling runs first, then the finish is reported with
                        // status "1".
                        super.onCheckSuccessWithResult(result, time);
                        mOnVerifyResultListener.onBridgeFinish(KWAI_VERIFY_REAL_NAME_INFO_FUNCTION,
                                String.valueOf(1));
                    }
                });
        // Logged right after the request is issued, so "success" means the handoff happened, not
        // that verification passed.
        FaceRecognitionLog.debugLog("KwaiVerifyRealNameInfoFunction handler success");
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }
}
