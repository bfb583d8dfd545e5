package com.kwai.middleware.facerecognition.function;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.ElectronicIdVerifyResultListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

/**
 * Bridge handler for component.nationalElectronicIdVerify: hands the page's params to the host's
 * national eID check and answers the page in the eID result format.
 */
public class VerifyNationalElectronicIdFunction extends YodaBridgeFunction {

    private static final String VERIFY_NATIONAL_ELECTRONIC_ID_FUNCTION = "component.nationalElectronicIdVerify";
    private final WeakReference<Activity> mActivity;
    private final OnFaceRecognitionListener mOnFaceRecognitionListener;
    private final OnVerifyResultListener mOnVerifyResultListener;

    public VerifyNationalElectronicIdFunction(Activity activity,
                                              OnFaceRecognitionListener onFaceRecognitionListener,
                                              OnVerifyResultListener onVerifyResultListener) {
        mActivity = new WeakReference<>(activity);
        mOnFaceRecognitionListener = onFaceRecognitionListener;
        mOnVerifyResultListener = onVerifyResultListener;
    }

    @Override
    public void handler(YodaBaseWebView webView, String namespace, String command, String params,
                        final String callbackId) {
        if (mOnFaceRecognitionListener == null || params == null) {
            FaceRecognitionLog.debugLog("VerifyNationalElectronicIdFunction return, listener or params null");
            return;
        }
        mOnVerifyResultListener.onBridgeStart();
        mOnFaceRecognitionListener.onNationalElectronicIdVerify(mActivity.get(), params,
                new ElectronicIdVerifyResultListener(webView, callbackId, mActivity.get()) {
                    @Override
                    public void onCheckFailureWithResult(int errorCode, @NonNull FaceVerifyResult result,
                                                         long time) {
                        super.onCheckFailureWithResult(errorCode, result, time);
                        mOnVerifyResultListener.onBridgeFinish(VERIFY_NATIONAL_ELECTRONIC_ID_FUNCTION,
                                String.valueOf(errorCode));
                    }

                    @Override
                    public void onCheckSuccessWithResult(@NonNull FaceVerifyResult result, long time) {
                        super.onCheckSuccessWithResult(result, time);
                        mOnVerifyResultListener.onBridgeFinish(VERIFY_NATIONAL_ELECTRONIC_ID_FUNCTION,
                                String.valueOf(1));
                    }
                });
    }
}
