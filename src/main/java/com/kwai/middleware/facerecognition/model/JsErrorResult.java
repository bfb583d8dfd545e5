/*
 * Error payload returned to JavaScript, written by Gson as result, error_msg and error_code.
 * StatusResult and JsVerifyResult extend it to add their own keys.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;

import java.io.Serializable;

public class JsErrorResult implements Serializable {
  private static final long serialVersionUID = -4781622475891758167L;

  @SerializedName("result")
  public int mResult;
  @SerializedName("error_msg")
  public String mErrorMsg;
  @SerializedName("error_code")
  public String mErrorCode;

  /**
   * Delegates with a null error code, which Gson leaves out by default.
   */
  public JsErrorResult(int result, String errorMsg) {
    this(result, errorMsg, null);
  }

  public JsErrorResult(int result, String errorMsg, String errorCode) {
    // When PatchProxy reports it handled the call, all three fields keep their defaults.
    if (PatchProxy.applyVoidIntObjectObject(JsErrorResult.class, "1", this, result, errorMsg, errorCode)) {
      return;
    }
    mResult = result;
    mErrorMsg = errorMsg;
    mErrorCode = errorCode;
  }
}
