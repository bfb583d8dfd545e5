package com.kwai.middleware.facerecognition.logger;

import androidx.annotation.Nullable;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.azeroth.logger.CommonParams;
import com.kwai.middleware.azeroth.logger.CustomEvent;
import com.kwai.middleware.azeroth.logger.IKwaiLogger;
import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.model.BiometricDeviceInfo;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;
import com.kwai.middleware.facerecognition.model.JsEndNFCInfoParams;
import com.kwai.yoda.kernel.helper.GsonHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The face recognition module's events: each goes to the host's log pipe (Azeroth's logger) as a
 * custom event of the module, its value the event's data as JSON.
 */
public final class FaceRecognitionLogger {

  private static final String SDK_NAME = "face_recognition";

  private FaceRecognitionLogger() {
  }

  public static void performCustomLogEvent(String biz, String key, @Nullable Object value) {
    IKwaiLogger logger = Azeroth.get().getLogger();
    String json = value == null ? null : GsonHelper.toJson(value);
    if (logger == null) {
      FaceRecognitionLog.debugLog(key + ": " + json);
      return;
    }
    logger.addCustomEvent(CustomEvent.builder()
        .biz(biz)
        .key(key)
        .value(json)
        .commonParams(CommonParams.builder().sdkName(SDK_NAME).build())
        .build());
  }

  public static void performVerifyStartEvent(String verifyMethod, String uuid) {
    Map<String, Object> params = new HashMap<>();
    params.put("verifyMethod", verifyMethod);
    params.put("zt_verify_uuid", uuid);
    performCustomLogEvent(SDK_NAME, "KS_ZT_VERIFY_START", params);
  }

  public static void performFaceRecognitionEvent(String event, FaceVerifyResult verifyResult) {
    performCustomLogEvent(SDK_NAME, event, verifyResult);
  }

  public static void performNFCCheckerEvent(JsEndNFCInfoParams endNFCInfoParams) {
    performCustomLogEvent(SDK_NAME, "NFC_CHECKER_EVENT", endNFCInfoParams);
  }

  public static void performFaceVerifyLoggerEvent(String event, Map<String, Object> valueMap) {
    performCustomLogEvent(SDK_NAME, event, valueMap);
  }

  public static void performLoadFaceRecognitionEvent(String event, Map<String, Object> params) {
    performCustomLogEvent(SDK_NAME, event, params);
  }

  public static void performBioDeviceInfoEvent(BiometricDeviceInfo deviceInfo) {
    performCustomLogEvent(SDK_NAME, "BIOMETRIC_DEVICE_INFO", deviceInfo);
  }
}
