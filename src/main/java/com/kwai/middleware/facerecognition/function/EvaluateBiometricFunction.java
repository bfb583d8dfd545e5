package com.kwai.middleware.facerecognition.function;

import androidx.fragment.app.FragmentActivity;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionManager;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.listener.OnBiometricBaseListener;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsEvaluateBiomtricParams;
import com.kwai.middleware.facerecognition.model.JsVerifyResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.kwai.yoda.kernel.helper.GsonHelper;
import com.velbeno.utility.TextUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 本地生物识别校验：页面给出 ticket 与 bizName，系统指纹/人脸验证通过后把校验类型与 token 回给页面
 */
public class EvaluateBiometricFunction extends YodaBridgeFunction {
  private static final String EVALUATE_BIOMETRIC_FUNCTION = "Kwai.EvaluateBiometry";

  private final WeakReference<FragmentActivity> mActivity;
  private final OnVerifyResultListener mOnVerifyResultListener;

  public EvaluateBiometricFunction(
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
    JsEvaluateBiomtricParams p;
    try {
      p = GsonHelper.fromJson(params, JsEvaluateBiomtricParams.class);
      if (p == null || TextUtils.isEmpty(p.bizName) || TextUtils.isEmpty(p.ticket)) {
        throw new Exception("bizName or ticket is null");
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
    FaceRecognitionManager.get()
        .startBiometricCheck(
            p.ticket,
            p.bizName,
            2,
            mActivity.get(),
            new OnBiometricBaseListener(
                p.bizName,
                mActivity.get(),
                2,
                p.disableToast == 1) {
              @Override
              public void onCheckFailure(int errorCode, String reason) {
                super.onCheckFailure(errorCode, reason);
                FaceRecognitionLog.debugLog("evaluateLocalAuthentication handler failed!");
                FaceRecognitionUtils.onFailure(errorCode, reason, webView, callback);
                mOnVerifyResultListener.onBridgeFinish(
                    EVALUATE_BIOMETRIC_FUNCTION, String.valueOf(errorCode));
              }

              @Override
              public void onComplete(HashMap<String, String> result) {
                super.onComplete(result);
                String type = result == null ? null : result.get("ztIdentityVerificationType");
                String token = result == null ? null : result.get("ztIdentityVerificationCheckToken");
                FaceRecognitionUtils.callJS(webView, callback, new JsVerifyResult(1, type, token));
                FaceRecognitionLog.debugLog("evaluateLocalAuthentication handler success!");
                mOnVerifyResultListener.onBridgeFinish(
                    EVALUATE_BIOMETRIC_FUNCTION, String.valueOf(1));
              }
            });
  }
}
