package com.kwai.middleware.facerecognition.function;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.kwai.middleware.facerecognition.FaceRecognitionConstant;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.FaceRecognitionUtils;
import com.kwai.middleware.facerecognition.listener.OnVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsSuccessResult;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.function.YodaBridgeFunction;
import com.velbeno.utility.TextUtils;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * 上行短信验证：打开系统短信编辑页，收件人与内容由页面给出，用户自己发送
 */
public class SendVerifySMSFunction extends YodaBridgeFunction {
  private static final String SEND_VERIFY_SMS_FUNCTION = "Kwai.sendVerifySMS";

  private final WeakReference<Activity> mActivity;
  private final OnVerifyResultListener mOnVerifyResultListener;

  public SendVerifySMSFunction(Activity activity, OnVerifyResultListener onVerifyResultListener) {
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
    String recipient;
    String body;
    try {
      JSONObject p = new JSONObject(params);
      recipient = p.optString(FaceRecognitionConstant.KEY_SMS_RECIPIENT);
      body = p.optString(FaceRecognitionConstant.KEY_SMS_BODY);
      if (TextUtils.isEmpty(recipient)) {
        throw new Exception("recipient is null");
      }
    } catch (Exception e) {
      FaceRecognitionUtils.onFailure(
          FaceRecognitionConstant.INVAILID_PARAMETER_ERROR,
          "SMS input params error! " + e.getMessage(),
          webView,
          callback);
      return;
    }
    mOnVerifyResultListener.onBridgeStart();
    Activity activity = mActivity.get();
    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + recipient))
        .putExtra("sms_body", body);
    try {
      if (activity == null) {
        throw new ActivityNotFoundException("activity is gone");
      }
      activity.startActivity(intent);
    } catch (ActivityNotFoundException e) {
      FaceRecognitionLog.debugLog("sendVerifySMS failed", e);
      FaceRecognitionUtils.onFailure(
          FaceRecognitionConstant.CLIENT_PARAMETER_ERROR, e.getMessage(), webView, callback);
      mOnVerifyResultListener.onBridgeFinish(
          SEND_VERIFY_SMS_FUNCTION, String.valueOf(FaceRecognitionConstant.CLIENT_PARAMETER_ERROR));
      return;
    }
    FaceRecognitionUtils.callJS(webView, callback, new JsSuccessResult());
    mOnVerifyResultListener.onBridgeFinish(SEND_VERIFY_SMS_FUNCTION, String.valueOf(1));
  }
}
