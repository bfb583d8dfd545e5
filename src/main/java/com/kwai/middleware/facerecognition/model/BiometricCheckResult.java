package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/** A biometric check log entry: the check type, why it closed (1 success), its cost and business. */
public class BiometricCheckResult implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("type")
  public int type;

  @SerializedName("closeReason")
  public int closeReason;

  @SerializedName("costTime")
  public long costTime;

  @SerializedName("bizName")
  public String bizName;

  public BiometricCheckResult(int type, int closeReason, long costTime, String bizName) {
    this.type = type;
    this.closeReason = closeReason;
    this.costTime = costTime;
    this.bizName = bizName;
  }
}
