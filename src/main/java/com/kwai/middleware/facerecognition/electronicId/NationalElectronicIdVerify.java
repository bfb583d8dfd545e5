package com.kwai.middleware.facerecognition.electronicId;

import android.app.Activity;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.kwai.middleware.facerecognition.FaceRecognitionLog;
import com.kwai.middleware.facerecognition.listener.OnCloudFaceVerifyResultListener;
import com.kwai.middleware.facerecognition.model.FaceVerifyResult;

/**
 * The national electronic ID check (the government eID client, a device service). No eID client
 * is on this device, so each check fails at once with its order number and an "unavailable" code,
 * and no identity data is handed back.
 */
public final class NationalElectronicIdVerify {

  private static final String SDK_TYPE = "NationalElectronicId";
  private static final String RESULT_UNAVAILABLE = "C0412001";

  private NationalElectronicIdVerify() {
  }

  public static void doAuthResult(Activity activity, String verifyId, String mode,
      String expectData, @Nullable OnCloudFaceVerifyResultListener resultListener) {
    FaceRecognitionLog.debugLog("national electronic id verify " + verifyId + ", mode " + mode);
    if (resultListener == null) {
      return;
    }
    FaceVerifyResult result = new FaceVerifyResult();
    result.orderNo = verifyId;
    result.statusCode = -1;
    result.sdkType = SDK_TYPE;
    result.resultCode = RESULT_UNAVAILABLE;
    result.resultDesc = "no electronic ID client on this device";
    resultListener.onCheckFailureWithResult(-1, result, SystemClock.elapsedRealtime());
  }
}
