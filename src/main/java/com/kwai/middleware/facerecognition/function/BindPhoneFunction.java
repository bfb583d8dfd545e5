/*
 * Lets the page ask the host app to bind a phone number and sends the outcome back to the page's
 * callback. After checking the host listener, params and the callback id, it fires onBridgeStart
 * and gives the host an OnPhoneBindListener. Whichever of its three methods the host calls sends a
 * JS result to the page and reports onBridgeFinish. The finish code is 1 for success, 0 for cancel
 * and -1 for failure. The params string is checked for null but never read.
 */
package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.WebView;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.OnFaceRecognitionListener;
import com.kwai.middleware.facerecognition.listener.OnPhoneBindListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsErrorResult;
import com.kwai.middleware.facerecognition.model.JsSuccessResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;

import java.lang.ref.WeakReference;

/**
 * 应用端手机号绑定
 */
public class BindPhoneFunction extends YodaBridgeFunction {
  private static final String BIND_PHONE_FUNCTION = "Kwai.bindPhone";

  private final WeakReference<Activity> mActivity;
  private final OnFaceRecognitionListener mOnFaceRecognitionListener;
  private final OnVerifyResultListener mOnVerifyResultListener;
  private long mInvokeStartTimestamp;

  public BindPhoneFunction(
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
      final String callback) {
    // Missing listener or params drops the call with no answer and no start report.
    if (mOnFaceRecognitionListener == null || params == null) {
      return;
    }

    // With no callback id there is no way to answer the page, so the call is dropped before
    // onBridgeStart and no start is reported.
    if (TextUtils.isEmpty(callback)) {
      FaceRecognitionLog.debugLog("BindPhoneFunction, callbackId has question");
      return;
    }
    // The host may answer much later, so the web view is held weakly; if it has been collected by
    // then, get() yields null and that null is passed to callJS.
    final WeakReference<WebView> weakWebView = new WeakReference<>(webView);
    // Start is reported only after all three checks pass, so each start here is followed by the
    // finish report from one of the three outcome methods.
    mOnVerifyResultListener.onBridgeStart();
    mOnFaceRecognitionListener.bindPhone(
        mActivity.get(),
        new OnPhoneBindListener() {

          @Override
          public void onBindSucess() {
            FaceRecognitionLog.debugLog("BindPhoneFunction, onBindSuccess");
            JsSuccessResult resultParams = new JsSuccessResult();
            FaceRecognitionUtils.callJS(weakWebView.get(), callback, resultParams);
            mOnVerifyResultListener.onBridgeFinish(
                BIND_PHONE_FUNCTION,
                String.valueOf(1));
          }

          @Override
          public void onBindCancel() {
            FaceRecognitionLog.debugLog("BindPhoneFunction, onBindCancel");
            // Cancel uses code 0 and failure uses -1 in the page result, the same numbers passed
            // to onBridgeFinish, so the page and the finish report agree.
            JsErrorResult resultParams = new JsErrorResult(0, "bind phone cancel");
            FaceRecognitionUtils.callJS(weakWebView.get(), callback, resultParams);
            mOnVerifyResultListener.onBridgeFinish(
                BIND_PHONE_FUNCTION, String.valueOf(0));
          }

          @Override
          public void onBindFailure() {
            FaceRecognitionLog.debugLog("BindPhoneFunction, onBindFailure");
            JsErrorResult resultParams = new JsErrorResult(-1, "bind phone error");
            FaceRecognitionUtils.callJS(weakWebView.get(), callback, resultParams);
            mOnVerifyResultListener.onBridgeFinish(
                BIND_PHONE_FUNCTION, String.valueOf(-1));
          }
        });
  }

  @Override
  public void setInvokeStartTimestamp(long invokeStartTimestamp) {
    mInvokeStartTimestamp = invokeStartTimestamp;
  }
}
