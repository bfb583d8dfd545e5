package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

/**
 * Verification outcome that adds the identity verification type and check token to the base
 * result; error_msg and error_code stay null.
 */
public class JsVerifyResult extends JsErrorResult {
  @SerializedName("ztIdentityVerificationType")
  public String type;
  @SerializedName("ztIdentityVerificationCheckToken")
  public String token;

  public JsVerifyResult(int result, String type, String token) {
    super(result, null);
    this.type = type;
    this.token = token;
  }
}
