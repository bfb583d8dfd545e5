package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a start of local authentication: the encrypted raw data and server nonce,
 * both hex strings.
 */
public class BiometricStartVerifyResult extends BiometricResult {

  private static final long serialVersionUID = 1L;

  @SerializedName("data")
  public BiometricRawData data;

  public boolean hasData() {
    return data != null;
  }

  public static class BiometricRawData implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("rawData")
    public String rawData;

    @SerializedName("serverNonce")
    public String serverNonce;
  }
}
