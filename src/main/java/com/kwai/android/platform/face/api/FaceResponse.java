package com.kwai.android.platform.face.api;

import androidx.annotation.NonNull;

/**
 * What a face verification answers its FaceVerifyCallback: SUCCEED for a pass, else a response
 * with the verifier's error code and message.
 */
public final class FaceResponse {

  public static final FaceResponse SUCCEED = new FaceResponse(1, "");

  private final int mCode;
  @NonNull
  private final String mErrorMsg;

  public FaceResponse(int code, @NonNull String errorMsg) {
    mCode = code;
    mErrorMsg = errorMsg;
  }

  public int getCode() {
    return mCode;
  }

  @NonNull
  public String getErrorMsg() {
    return mErrorMsg;
  }
}
