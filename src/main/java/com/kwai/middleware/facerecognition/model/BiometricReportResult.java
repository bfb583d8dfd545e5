package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

/** The server's answer to a bind report: the ticket to bind with and the skip-verify ticket. */
public class BiometricReportResult extends BiometricResult {

  private static final long serialVersionUID = 1L;

  @SerializedName("data")
  public BiometricTicket data;

  public boolean hasData() {
    return data != null;
  }

  public static class BiometricTicket implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    @SerializedName("ticket")
    public String ticket;

    @SerializedName("skipBioVerify")
    public boolean skipBioVerify;
  }
}
