package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * What an NFC identity card read hands back to the page: its progress (0 started, 1 read, 2
 * failed), the card type, the request id of a read, the error of a failure and the times taken.
 */
public class JsEndNFCInfoParams implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("progress")
  public int progress;

  @SerializedName("nfcType")
  public String nfcType;

  @SerializedName("reqId")
  public String reqId;

  @SerializedName("errorCode")
  public int errorCode;

  @SerializedName("errorMessage")
  public String errorMessage;

  @SerializedName("cost")
  public int cost;

  @SerializedName("scanCost")
  public int scanCost;
}
