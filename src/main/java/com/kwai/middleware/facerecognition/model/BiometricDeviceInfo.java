package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A device-info log entry: the business (or report ticket), the step (1 enable, 2 bind) and state. */
public class BiometricDeviceInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("bizName")
  public String bizName;

  @SerializedName("type")
  public int type;

  @SerializedName("biometricState")
  public int biometricState;

  public BiometricDeviceInfo(String bizName, int type, int biometricState) {
    this.bizName = bizName;
    this.type = type;
    this.biometricState = biometricState;
  }
}
