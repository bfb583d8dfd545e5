package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's side of a failed biometric request: the module code it became and the server's own
 * result and message.
 */
public class BiometricFailureExtraInfo implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("serverCode")
  public int serverCode;

  @SerializedName("serverExtra")
  public ServerExtra serverExtra;

  public static class ServerExtra implements Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int result;

    @SerializedName("errorMsg")
    public String errorMsg;
  }
}
