/*
 * Hands a page's verification request, with its raw params string, to the host listener and
 * reports the outcome later through callbacks. The handler returns as soon as the request is
 * handed over. The page is answered by the DefaultOnFaceVerifyResultListener base methods. Each
 * override then reports onBridgeFinish with the failure's result code, or with 1 on success.
 * onBridgeStart fires before the host call, so start is reported ahead of any finish the host
 * triggers.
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

public class AliyunVerifyRealNameInfoFunction extends YodaBridgeFunction {
  private static final String ALIYUN_VERIFY_REAL_NAME_INFO_FUNCTION =
      "component.aliyunVerifyRealNameInfo";

  private final WeakReference<Activity> mActivity;
  private final OnFaceRecognitionListener mOnFaceRecognitionListener;
  private final OnVerifyResultListener mOnVerifyResultListener;
  /**
   * Written by setInvokeStartTimestamp; the handler below does not read it.
   */
  private long mInvokeStartTimestamp;

  public AliyunVerifyRealNameInfoFunction(
      Activity activity,
      YodaBaseWebView webView,
      OnFaceRecognitionListener onFaceRecognitionListener,
      OnVerifyResultListener onVerifyResultListener) {
    mActivity = new WeakReference<>(activity);
    mOnFaceRecognitionListener = onFaceRecognitionListener;
    mOnVerifyResultListener = onVerifyResultListener;
  }

  @Override
  public void handler(
      YodaBaseWebView webView,
      String namespace,
      String api,
      String params,
      String callback) {
    // Without a host listener or params the request is dropped before onBridgeStart, so no start
    // or finish is reported for it.
    if (mOnFaceRecognitionListener == null || params == null) {
      return;
    }
    mOnVerifyResultListener.onBridgeStart();
    // The activity reference is read twice, for the host call and for the result listener; either
    // read yields null once the activity has been collected.
    mOnFaceRecognitionListener.onAliyunCloudFaceVerify(
        mActivity.get(),
        params,
        new DefaultOnFaceVerifyResultListener(webView, callback, mActivity.get()) {
          @Override
          public void onCheckFailureWithResult(
              int result, @NonNull FaceVerifyResult faceVerifyResult, long costTimeMillis) {
            // Calling super first lets the default listener answer the page before finish is
            // reported with the same result code.
            super.onCheckFailureWithResult(result, faceVerifyResult, costTimeMillis);
            mOnVerifyResultListener.onBridgeFinish(
                ALIYUN_VERIFY_REAL_NAME_INFO_FUNCTION, String.valueOf(result));
          }

          @Override
          public void onCheckSuccessWithResult(
              @NonNull FaceVerifyResult faceVerifyResult, long costTimeMillis) {
            super.onCheckSuccessWithResult(faceVerifyResult, costTimeMillis);
            // Success is reported as code 1, the same code the other bridge handlers use for
            // success.
            mOnVerifyResultListener.onBridgeFinish(
                ALIYUN_VERIFY_REAL_NAME_INFO_FUNCTION,
                String.valueOf(1));
          }
        });
    // Logged once the request has been handed to the host, before verification has finished.
    FaceRecognitionLog.debugLog("AliyunVerifyRealNameInfoFunction handler success");
  }

  @Override
  public void setInvokeStartTimestamp(long callBackTime) {
    mInvokeStartTimestamp = callBackTime;
  }
}
