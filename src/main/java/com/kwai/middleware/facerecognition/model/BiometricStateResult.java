package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

/** The server's biometric state for this device and business: 1 on, anything else off. */
public class BiometricStateResult extends BiometricResult {

  private static final long serialVersionUID = 1L;

  @SerializedName("data")
  public BiometricState data;

  public boolean hasData() {
    return data != null;
  }

  public static class BiometricState implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("status")
    public int status;
  }
}
