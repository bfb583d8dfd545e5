/*
 * Lets a web page wait for an NFC result from the host. The handler registers a callback with the
 * face-recognition listener through onNFCStarted. When the listener delivers a JsEndNFCInfoParams,
 * the callback logs it, sends it to the page's JavaScript callback and reports the finish. Unlike
 * the other bridges here, the callback captures the view directly instead of through a weak
 * reference.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.text.TextUtils;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.kernel.helper.GsonHelper;

import java.lang.ref.WeakReference;

public class GetNFCResultInfoFuction extends YodaBridgeFunction {

    private static final String GET_NFC_RESULT_INFO_FUNCTION = "Kwai.getNFCResultInfo";

    /**
     * Stored weakly, but handler never passes the activity on.
     */
    private WeakReference<Activity> mActivity;
    private OnFaceRecognitionListener mOnFaceRecognitionListener;
    private OnVerifyResultListener mOnVerifyResultListener;

    private long mInvokeStartTimestamp;

    public GetNFCResultInfoFuction(Activity activity, YodaBaseWebView webView,
                                   OnFaceRecognitionListener onFaceRecognitionListener,
                                   OnVerifyResultListener onVerifyResultListener) {
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView yodaBaseWebView, String bridge, String jorder, String params,
                        String callbackId) {

        // Returning here or on empty params leaves the page callback uncalled and skips
        // onBridgeStart.
        if (mOnFaceRecognitionListener == null) {
            FaceRecognitionLog.debugLog("GetNFCResultInfoFuction return, mOnFaceRecognitionListener == null");
            return;
        }

        if (TextUtils.isEmpty(params)) {
            FaceRecognitionLog.debugLog("GetNFCResultInfoFuction return, params == null");
            return;
        }
        FaceRecognitionLog.debugLog("GetNFCResultInfoFuction begin ");
        mOnVerifyResultListener.onBridgeStart();
        // The lambda is the only completion path, so every finish is reported with status "1". No
        // error result is sent from this handler.
        mOnFaceRecognitionListener.onNFCStarted((JsEndNFCInfoParams jsEndNFCInfoParams) -> {
            // GsonHelper.toJson serializes the result only for the debug log; callJS receives the
            // object itself.
            FaceRecognitionLog.debugLog("GetNFCResultInfoFuction callJS " + GsonHelper.toJson(jsEndNFCInfoParams));
            FaceRecognitionUtils.callJS(yodaBaseWebView, callbackId, jsEndNFCInfoParams);
            mOnVerifyResultListener.onBridgeFinish(GET_NFC_RESULT_INFO_FUNCTION,
                    String.valueOf(1));
        });
    }

    @Override
    public void setInvokeStartTimestamp(long invokeStartTimestamp) {
        mInvokeStartTimestamp = invokeStartTimestamp;
    }

}
