/*
 * Reads bizName from the page's JSON params and runs a biometric check through
 * FaceRecognitionManager with the value 1. On completion it answers the page with success, stores
 * biometryOpened as true in preferences and reports finish code 1. On failure it logs, forwards
 * the error code and reason to the page, and reports finish with that code. Params that fail the
 * check get error 30001 before onBridgeStart, so neither start nor finish is reported for them.
 */
package com.kwai.middleware.facerecognition.function;

import androidx.fragment.app.FragmentActivity;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionManager;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.listener.OnBiometricBaseListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsSuccessResult;
import com.kwai.middleware.facerecognition.utils.PreferencesUtils;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.velbeno.utility.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 启动本地生物识别验证能力，即唤醒Android手机系统生物识别的指纹/人脸验证
 */
public class EnableLocalBiometricFunction extends YodaBridgeFunction {
  private static final String ENABLE_LOCAL_BIOMETRIC_FUNCTION = "Kwai.EnableLocalBiometry";

  private final WeakReference<FragmentActivity> mActivity;
  private final OnVerifyResultListener mOnVerifyResultListener;

  public EnableLocalBiometricFunction(
      FragmentActivity activity, OnVerifyResultListener onVerifyResultListener) {
    mActivity = new WeakReference<>(activity);
    mOnVerifyResultListener = onVerifyResultListener;
  }

  @Override
  public void handler(
      final YodaBaseWebView webView,
      String namespace,
      String api,
      String params,
      final String callback) {
    String bizName;
    // Invalid JSON, an absent bizName key, a value that is not a String and an empty string all go
    // to the catch; e.g. {"bizName":5} fails the cast and the page receives error 30001 with the
    // exception message appended.
    try {
      JSONObject p = new JSONObject(params);
      bizName = (String) p.get("bizName");
      if (TextUtils.isEmpty(bizName)) {
        throw new Exception("bizName is null");
      }
    } catch (Exception e) {
      FaceRecognitionUtils.onFailure(
          30001,
          "Biometric input params error! " + e.getMessage(),
          webView,
          callback);
      return;
    }
    mOnVerifyResultListener.onBridgeStart();
    // The value 1 and bizName are passed both to the check and to the listener, so the two stay
    // consistent; the activity is read from a weak reference and may be null if it has been
    // collected.
    FaceRecognitionManager.get()
        .startBiometricCheck(
            null,
            bizName,
            1,
            mActivity.get(),
            new OnBiometricBaseListener(
                bizName,
                mActivity.get(),
                1,
                false) {
              @Override
              public void onCheckFailure(int errorCode, String reason) {
                // super is called before the page is told, so the base listener's failure handling
                // comes first.
                super.onCheckFailure(errorCode, reason);
                FaceRecognitionLog.debugLog("enableLocalAuthentication handler failed!");
                FaceRecognitionUtils.onFailure(errorCode, reason, webView, callback);
                mOnVerifyResultListener.onBridgeFinish(
                    ENABLE_LOCAL_BIOMETRIC_FUNCTION, String.valueOf(errorCode));
              }

              @Override
              public void onComplete(HashMap<String, String> params2) {
                super.onComplete(params2);
                JsSuccessResult resultParams = new JsSuccessResult();
                FaceRecognitionUtils.callJS(webView, callback, resultParams);
                FaceRecognitionLog.debugLog("enableLocalAuthentication handler success!");
                // Set to true only after the page has received success; the disable handler clears
                // the same key on its own success.
                PreferencesUtils.putBoolean("biometryOpened", true);
                mOnVerifyResultListener.onBridgeFinish(
                    ENABLE_LOCAL_BIOMETRIC_FUNCTION,
                    String.valueOf(1));
              }
            });
  }
}
