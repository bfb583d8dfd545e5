package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a finished local authentication: the verification type and token. */
public class BiometricFinishVerifyResult extends BiometricResult {

  private static final long serialVersionUID = 1L;

  @SerializedName("data")
  public BiometricVerifyToken data;

  public boolean hasData() {
    return data != null;
  }

  public static class BiometricVerifyToken implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ztIdentityVerificationType")
    public String verifyType;

    @SerializedName("ztIdentityVerificationCheckToken")
    public String verifyToken;
  }
}
