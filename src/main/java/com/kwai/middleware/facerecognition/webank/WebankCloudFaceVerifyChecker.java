/*
 * Runs one face verification through WbCloudFaceVerifySdk and reports the outcome to an
 * OnCloudFaceVerifyResultListener. Both check overloads call startCheck, which logs the start,
 * builds the SDK Bundle from InputData and calls loadTecentSdk. That method initializes the SDK
 * with the stored activity and starts verification only from onLoginSuccess. The SDK result is
 * mapped to a FaceVerifyResult and passed to the listener's success or failure method with a
 * numeric code, followed by a debug log. A throwable while loading the SDK is reported as a load
 * event and then rethrown.
 */
package com.kwai.middleware.facerecognition.webank;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;

import androidx.annotation.NonNull;

import login.WbLoginListener;

import result.WbFaceError;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.logger.FaceRecognitionLogger;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.middleware.facerecognition.model.JsVerifyRealNameInfoParams;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;
import com.velbeno.utility.KLogger;

import java.util.HashMap;
import java.util.Map;

public final class WebankCloudFaceVerifyChecker {

  public static final String FACE_TENCENT_LIB_ASSETS = "face_tencent_lib_assets";
  private static final String TAG = "CloudFaceVerifyChecker";
  /**
   * Error code placed in a FaceVerifyResult when the SDK supplies no error details.
   */
  private static final String FACE_VERIFY_INNER_ERROR = "K4001";
  private static final String SDK_TYPE = "WBCloud";
  /**
   * Per the existing comment, this code in the compare-server domain marks a user cancel, which is
   * reported with code 0.
   */
  private static final String FACE_VERIFY_ERROR_USER_CANCEL = "41000";
  /**
   * The same activity is passed to both initSdk and startWbFaceVerifySdk.
   */
  private Activity mActivity;

  public WebankCloudFaceVerifyChecker(Activity activity) {
    if (PatchProxy.applyVoidOneRefs(activity, this, WebankCloudFaceVerifyChecker.class, "1")) {
      return;
    }
    mActivity = activity;
  }

  /**
   * 人脸识别开始logger,用在腾讯sdk调用
   *
   * {@link #startCheck}
   */
  private void doStartLogger(JsVerifyRealNameInfoParams.InputData inputData,
                             boolean isCustomChecker) {
    if (PatchProxy.applyVoidObjectBoolean(WebankCloudFaceVerifyChecker.class, "7", this, inputData, isCustomChecker)) {
      return;
    }
    String event = isCustomChecker ? "face_recognition_webank_checker_event" : "face_recognition_webank_event";
    FaceRecognitionLog.debugLog("performWebankFaceRecognitionEvent : " +
        "orderNo: " + (inputData == null ? "" : inputData.mOrderNo)
        + " event: " + event);
  }

  /**
   * 人脸识别成功logger,用在腾讯sdk回调
   *
   * {@link #startCheck}
   */
  private void doSuccessLogger(boolean isCustomChecker) {
    if (PatchProxy.applyVoidBoolean(WebankCloudFaceVerifyChecker.class, "8", this, isCustomChecker)) {
      return;
    }
    String event = isCustomChecker ? "face_recognition_webank_checker_event" : "face_recognition_webank_event";
    FaceRecognitionLog.debugLog("performFaceRecognitionEventSuccess : " +
        "errorCode: 1"
        + ", event: " + event);
  }

  /**
   * errorCode repeats the code given to the listener: 427, 412 or 0.
   */
  private void doFailLogger(String errorMessage, boolean isCustomChecker, int errorCode) {
    if (PatchProxy.isSupport(WebankCloudFaceVerifyChecker.class) && PatchProxy.applyVoidThreeRefs(errorMessage, isCustomChecker, errorCode, this, WebankCloudFaceVerifyChecker.class, "9")) {
      return;
    }
      String event = isCustomChecker ? "face_recognition_webank_checker_event" : "face_recognition_webank_event";
    FaceRecognitionLog.debugLog("performFaceRecognitionEventFail : " +
        "errorMsg = " + errorMessage
        + ", result = " + errorCode
        + ", event: " + event);
  }

  /**
   * inputData must not be null, because its fields are read directly. This runs before the try in
   * startCheck, so a null fails without a load event.
   */
  private static Bundle getCloudFaceVerifyData(JsVerifyRealNameInfoParams.InputData inputData) {
    Object result = PatchProxy.applyOneRefs(inputData, null, WebankCloudFaceVerifyChecker.class, "2");
    if (result != PatchProxyResult.class) {
      return (Bundle) result;
    }
    Bundle data = new Bundle();
    WbCloudFaceVerifySdk.InputData getInputData =
        new WbCloudFaceVerifySdk.InputData(
            inputData.mFaceId,
            inputData.mOrderNo,
            inputData.mOpenApiAppId,
            inputData.mOpenApiAppVersion,
            inputData.mOpenApiNonce,
            inputData.mOpenApiUserId,
            inputData.mOpenApiSign,
            FaceVerifyStatus.Mode.GRADE,
            inputData.mKeyLicence
        );
    data.putSerializable("inputData", getInputData);
    data.putString("colorMode", "white");
    /**
     * 开启刷脸成功后的视频上传
     * */
    data.putBoolean("videoUpload", true);
    /**
     * true：开启刷脸成功后的视频抽帧核验
     * false：关闭刷脸成功后的视频抽帧核验
     * */
    data.putBoolean("videoCheck", true);
    /**
     * 仅做活体检测时不做比对
     */
    if (inputData.mLiveDetect) {
      data.putSerializable("compareType", "none");
    }
    return data;
  }

  /**
   * The listener is called only when it is non-null and a result or error object is available. A
   * login failure with a null error reports nothing.
   */
  private void loadTecentSdk(JsVerifyRealNameInfoParams.InputData inputData,
                             Bundle data,
                             OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener,
                             boolean isCustomChecker) {
    if (PatchProxy.isSupport(WebankCloudFaceVerifyChecker.class) && PatchProxy.applyVoidFourRefs(inputData, data, onCloudFaceVerifyResultListener,
        isCustomChecker, this, WebankCloudFaceVerifyChecker.class, "6")) {
      return;
    }
    WbCloudFaceVerifySdk.getInstance().initSdk(mActivity, data, new WbLoginListener() {
      @Override
      public void onLoginSuccess() {
        if (PatchProxy.applyVoid(this, getClass(), "1")) {
          return;
        }
        //登录成功后用户操作视频录制
        WbCloudFaceVerifySdk.getInstance()
            .startWbFaceVerifySdk(mActivity, wbFaceVerifyResult -> {
              // With no listener, the result is dropped and nothing is logged.
              if (onCloudFaceVerifyResultListener == null) {
                return;
              }
              /**
               * wbFaceVerifyResult 存在为null的情况
               */
              if (wbFaceVerifyResult == null) {
                // A null result is reported with code -1 and the inner error code K4001.
                onCloudFaceVerifyResultListener.onCheckFailureWithResult(
                    -1,
                    new FaceVerifyResult(
                        inputData.mOrderNo,
                        -1,
                        SDK_TYPE,
                        null,
                        null,
                        FACE_VERIFY_INNER_ERROR,
                        "wbFaceVerifyResult is null",
                        null,
                        "v6.3.0"),
                    SystemClock.elapsedRealtime());
                doFailLogger("wbFaceVerifyResult is null", isCustomChecker, 427);
                return;
              }
              // On success, the result carries the sign, live rate, similarity and user image
              // string.
              if (wbFaceVerifyResult.isSuccess()) {
                onCloudFaceVerifyResultListener.onCheckSuccessWithResult(
                    new FaceVerifyResult(
                        1,
                        SDK_TYPE,
                        wbFaceVerifyResult.getSign(),
                        wbFaceVerifyResult.getLiveRate(),
                        wbFaceVerifyResult.getSimilarity(),
                        wbFaceVerifyResult.getUserImageString(),
                        "v6.3.0"),
                    SystemClock.elapsedRealtime());
                doSuccessLogger(isCustomChecker);

              } else {
                final WbFaceError error = wbFaceVerifyResult.getError();
                // 用户取消时，接口返回41000
                if (error != null && error.getDomain().equals("WBFaceErrorDomainCompareServer") && error.getCode().equals(FACE_VERIFY_ERROR_USER_CANCEL)) {
                  onCloudFaceVerifyResultListener.onCheckFailureWithResult(
                      0,
                      new FaceVerifyResult(
                          inputData.mOrderNo,
                          -1,
                          SDK_TYPE,
                          error.getDomain(),
                          error.getDesc(),
                          error.getReason(),
                          error.getReason(),
                          error.getCode(),
                          "v6.3.0"),
                      SystemClock.elapsedRealtime());
                  doFailLogger("user cancel", isCustomChecker, 0);
                } else {
                  // For example: "wbFaceVerifyResult fail:code = X, reason = Y, desc = Z". With a
                  // null error the reason is "face verify error".
                  String reason = error == null ? "face verify error" : "wbFaceVerifyResult fail:" + getReason(error);
                  // When an error object exists, its domain, description, reason and code are
                  // copied. Otherwise K4001 and the built reason string fill those slots.
                  if (error != null) {
                    onCloudFaceVerifyResultListener.onCheckFailureWithResult(
                        427,
                        new FaceVerifyResult(
                            inputData.mOrderNo,
                            -1,
                            SDK_TYPE,
                            error.getDomain(),
                            error.getDesc(),
                            error.getReason(),
                            error.getReason(),
                            error.getCode(),
                            "v6.3.0"),
                        SystemClock.elapsedRealtime());
                  } else {
                    onCloudFaceVerifyResultListener.onCheckFailureWithResult(
                        427,
                        new FaceVerifyResult(
                            inputData.mOrderNo,
                            -1,
                            SDK_TYPE,
                            null,
                            null,
                            FACE_VERIFY_INNER_ERROR,
                            reason,
                            null,
                            "v6.3.0"),
                        SystemClock.elapsedRealtime());
                  }
                  doFailLogger(reason, isCustomChecker, 427);
                }
              }
            });
      }

      @Override
      public void onLoginFailed(WbFaceError error) {
        if (PatchProxy.applyVoidOneRefs(error, this, getClass(), "2")) {
          return;
        }
        // Without a listener or without an error object, nothing is reported or logged.
        if (onCloudFaceVerifyResultListener != null && error != null) {
          // In this branch, the error code, reason and description fill different constructor
          // slots than they do for verification failures.
          onCloudFaceVerifyResultListener.onCheckFailureWithResult(
              412,
              new FaceVerifyResult(
                  inputData.mOrderNo,
                  -1,
                  SDK_TYPE,
                  null,
                  error.getCode(),
                  error.getReason(),
                  null,
                  error.getDesc(),
                  "v6.3.0"),
              SystemClock.elapsedRealtime());
          String reason = "onLoginFailed error:" + getReason(error);
          doFailLogger(reason, isCustomChecker, 412);
        }
      }
    });
  }

  /**
   * Formats the error as "code = …, reason = …, desc = …" for log and failure messages.
   */
  private String getReason(@NonNull WbFaceError error) {
    Object result = PatchProxy.applyOneRefs(error, this, WebankCloudFaceVerifyChecker.class, "10");
    if (result != PatchProxyResult.class) {
      return (String) result;
    }
      return "code = " + error.getCode() + ", reason = " + error.getReason() + ", desc = " + error.getDesc();
  }

  private void startCheck(JsVerifyRealNameInfoParams.InputData inputData,
                          OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener,
                          boolean isCustomChecker) {
    if (PatchProxy.applyVoidObjectObjectBoolean(WebankCloudFaceVerifyChecker.class, "5", this, inputData, onCloudFaceVerifyResultListener, isCustomChecker)) {
      return;
    }
    // The start is logged and the Bundle built before the try, so only throwables from SDK loading
    // become load events.
    doStartLogger(inputData, isCustomChecker);
    Bundle checkData = getCloudFaceVerifyData(inputData);
      try {
          loadTecentSdk(inputData, checkData, onCloudFaceVerifyResultListener, isCustomChecker);
      } catch (Throwable error) {
        KLogger.i("face_recognition", "load tencent error", error);
        // Records event "webank", status 0 and the throwable's message. The throwable is then
        // rethrown, so the caller still sees the original failure.
        Map<String, Object> params = new HashMap<>();
        params.put("event", "webank");
        params.put("status", 0);
        params.put("error", error.getMessage());
        FaceRecognitionLogger.performLoadFaceRecognitionEvent("LOAD_FACE_RECOGNITION_SO_EVENT", params);
        throw error;
      }
  }

  /**
   * Defaults isCustomChecker to false, which selects the face_recognition_webank_event name in the
   * logs.
   */
  public void check(JsVerifyRealNameInfoParams.InputData inputData,
                    OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener) {
    if (PatchProxy.applyVoidTwoRefs(inputData, onCloudFaceVerifyResultListener, this, WebankCloudFaceVerifyChecker.class, "3")) {
      return;
    }
    startCheck(inputData, onCloudFaceVerifyResultListener, false);
  }

  /**
   * isCustomChecker only chooses which event name the debug logs use.
   */
  public void check(JsVerifyRealNameInfoParams.InputData inputData,
                    OnCloudFaceVerifyResultListener onCloudFaceVerifyResultListener,
                    boolean isCustomChecker) {
    if (PatchProxy.applyVoidObjectObjectBoolean(WebankCloudFaceVerifyChecker.class, "4", this, inputData, onCloudFaceVerifyResultListener, isCustomChecker)) {
      return;
    }
    startCheck(inputData, onCloudFaceVerifyResultListener, isCustomChecker);
  }
}
