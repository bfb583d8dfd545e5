package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

import login.WbLoginListener;
import result.WbFaceError;

/**
 * Stand-in for the cloud face verification SDK (a camera and liveness service that this device
 * lacks). Setting it up always fails with the SDK's own error, so no verification is started and
 * no one passes.
 */
public final class WbCloudFaceVerifySdk {

  private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();

  private WbCloudFaceVerifySdk() {
  }

  public static WbCloudFaceVerifySdk getInstance() {
    return INSTANCE;
  }

  public void initSdk(Context context, Bundle data, WbLoginListener listener) {
    listener.onLoginFailed(new WbFaceError("WBFaceErrorDomainParams", "11000",
        "face verification is not available", "no face verification service on this device"));
  }

  public void startWbFaceVerifySdk(Context context, ResultListener listener) {
    listener.onFinish(null);
  }

  /** The answer of one verification; null when none ran. */
  public interface ResultListener {
    void onFinish(Result result);
  }

  /** One verification's result. */
  public static final class Result {
    private final boolean mSuccess;
    private final WbFaceError mError;

    public Result(boolean success, WbFaceError error) {
      mSuccess = success;
      mError = error;
    }

    public boolean isSuccess() {
      return mSuccess;
    }

    public String getSign() {
      return null;
    }

    public String getLiveRate() {
      return null;
    }

    public String getSimilarity() {
      return null;
    }

    public String getUserImageString() {
      return null;
    }

    public WbFaceError getError() {
      return mError;
    }
  }

  /** What a verification is started with (handed in the set-up Bundle as "inputData"). */
  public static final class InputData implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String faceId;
    public final String agreementNo;
    public final String openApiAppId;
    public final String openApiAppVersion;
    public final String openApiNonce;
    public final String openApiUserId;
    public final String openApiSign;
    public final FaceVerifyStatus.Mode verifyMode;
    public final String keyLicence;

    public InputData(String faceId, String agreementNo, String openApiAppId,
        String openApiAppVersion, String openApiNonce, String openApiUserId, String openApiSign,
        FaceVerifyStatus.Mode verifyMode, String keyLicence) {
      this.faceId = faceId;
      this.agreementNo = agreementNo;
      this.openApiAppId = openApiAppId;
      this.openApiAppVersion = openApiAppVersion;
      this.openApiNonce = openApiNonce;
      this.openApiUserId = openApiUserId;
      this.openApiSign = openApiSign;
      this.verifyMode = verifyMode;
      this.keyLicence = keyLicence;
    }
  }
}
