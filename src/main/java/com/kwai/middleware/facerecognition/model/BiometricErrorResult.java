package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** What a failed bridge call hands to the page: the result, the message and the module's code. */
public class BiometricErrorResult implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("result")
  public int result;

  @SerializedName("error_msg")
  public String errorMsg;

  @SerializedName("errorCode")
  public int errorCode;

  public BiometricErrorResult(int result, String errorMsg, int errorCode) {
    this.result = result;
    this.errorMsg = errorMsg;
    this.errorCode = errorCode;
  }
}
