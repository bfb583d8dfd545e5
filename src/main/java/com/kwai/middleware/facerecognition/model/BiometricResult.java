package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The body of a biometric server answer: its result (1 for success) and error message. The answers
 * that carry data extend it.
 */
public class BiometricResult implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("result")
  public int result;

  @SerializedName(value = "error_msg", alternate = {"message"})
  public String errorMsg;
}
