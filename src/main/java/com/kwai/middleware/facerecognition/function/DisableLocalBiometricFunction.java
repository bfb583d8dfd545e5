/*
 * Reads bizName from the page's JSON params and runs a biometric check through
 * FaceRecognitionManager with the value 3. On completion it answers the page with success, stores
 * biometryOpened as false in preferences and reports finish code 1. On failure it forwards the
 * error code and reason to the page and reports finish with that code. Bad params get error 30001
 * before onBridgeStart, so no start or finish is reported for them.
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
 * 禁用本地生物识别验证能力，即关闭Android手机系统生物识别验证能力
 */
public class DisableLocalBiometricFunction extends YodaBridgeFunction {
  public static final String DISABLE_LOCAL_BIOMETRIC_FUNCTION = "Kwai.DisableLocalBiometry";

  private final WeakReference<FragmentActivity> mActivity;
  private final OnVerifyResultListener mOnVerifyResultListener;

  public DisableLocalBiometricFunction(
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
    // Malformed JSON, a missing key, a non-string value (ClassCastException) and an empty name all
    // land in the catch, whose message is appended to the error text; for example {"bizName":""}
    // answers "Biometric input params error! bizName is null".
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
    // The same bizName, activity and value 3 go to both the check and the listener's constructor;
    // the activity comes from a weak reference and is null once collected.
    FaceRecognitionManager.get()
        .startBiometricCheck(
            null,
            bizName,
            3,
            mActivity.get(),
            new OnBiometricBaseListener(
                bizName,
                mActivity.get(),
                3,
                false) {
              @Override
              public void onCheckFailure(int errorCode, String reason) {
                // super runs first so the base listener handles the failure before the page is
                // answered and finish is reported.
                super.onCheckFailure(errorCode, reason);
                FaceRecognitionUtils.onFailure(errorCode, reason, webView, callback);
                FaceRecognitionLog.debugLog("DisableLocalBiometricFunction " + "handler failed");
                mOnVerifyResultListener.onBridgeFinish(
                    DISABLE_LOCAL_BIOMETRIC_FUNCTION, String.valueOf(errorCode));
              }

              @Override
              public void onComplete(HashMap<String, String> params2) {
                super.onComplete(params2);
                JsSuccessResult resultParams = new JsSuccessResult();
                FaceRecognitionUtils.callJS(webView, callback, resultParams);
                // The preference is written only after success has been sent to the page; the
                // enable handler writes true under the same key.
                PreferencesUtils.putBoolean("biometryOpened", false);
                FaceRecognitionLog.debugLog("DisableLocalBiometricFunction " + "handler success");
                mOnVerifyResultListener.onBridgeFinish(
                    DISABLE_LOCAL_BIOMETRIC_FUNCTION,
                    String.valueOf(1));
              }
            });
  }
}
