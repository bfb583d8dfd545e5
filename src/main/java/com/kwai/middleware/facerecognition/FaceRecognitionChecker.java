/*
 * Static entry points that start AliyunCloudFaceVerifyChecker or WebankCloudFaceVerifyChecker for
 * an activity. Each checks its arguments first and reports code 427 with a FaceRecognitionConstant
 * message to resultListener when one is given. Only then does it create a new checker and call the
 * overload that takes true as its extra last argument.
 */
package com.kwai.middleware.facerecognition;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.kwai.middleware.facerecognition.aliyun.AliyunCloudFaceVerifyChecker;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.kwai.middleware.facerecognition.webank.WebankCloudFaceVerifyChecker;

public class FaceRecognitionChecker {

  /**
   * The constructor is private, so the class is used only through its static methods.
   */
  private FaceRecognitionChecker() {
  }

  /**
   * 阿里云活体的接口
   */
  public static void startAliyunCloudFaceCheck(
      @NonNull Activity activity,
      @NonNull String certifyId, boolean useVideo,
      OnCloudFaceVerifyResultListener resultListener) {
    // @NonNull is not enforced at runtime, so null is still checked; with a null resultListener
    // the failure is dropped silently.
    if (activity == null) {
      if (resultListener != null) {
        resultListener.onCheckFailure(427, FaceRecognitionConstant.ERR_MSG_CONTEXT);
      }
      return;
    }
    // TextUtils.isEmpty rejects both a null and a "" certifyId.
    if (TextUtils.isEmpty(certifyId)) {
      if (resultListener != null) {
        resultListener.onCheckFailure(427, FaceRecognitionConstant.ERR_MSG_IN_PARAMS_ALI);
      }
      return;
    }
    AliyunCloudFaceVerifyChecker aliyunCloudFaceVerifyChecker = new AliyunCloudFaceVerifyChecker(activity);
    // The trailing true is what sets this call apart from the three-argument startCheck used by
    // DefaultOnFaceRecognitionListener.
    aliyunCloudFaceVerifyChecker.startCheck(certifyId, useVideo, resultListener, true);
  }

  /**
   * 微众活体的接口
   */
  public static void startWebankCloudFaceCheck(
      @NonNull Activity activity, @NonNull JsVerifyRealNameInfoParams.InputData inputData,
      OnCloudFaceVerifyResultListener resultListener) {
    if (activity == null) {
      if (resultListener != null) {
        resultListener.onCheckFailure(427, FaceRecognitionConstant.ERR_MSG_CONTEXT);
      }
      return;
    }
    // Only a null inputData is rejected here; its fields are not checked.
    if (inputData == null) {
      if (resultListener != null) {
        resultListener.onCheckFailure(427, FaceRecognitionConstant.ERR_MSG_IN_PARAMS);
      }
      return;
    }

    WebankCloudFaceVerifyChecker webankCloudFaceVerifyCheck = new WebankCloudFaceVerifyChecker(activity);
    webankCloudFaceVerifyCheck.check(inputData, resultListener, true);
  }
}
