/*
 * Two NFC flags, available and enable, serialized by Gson; each is false when absent from the
 * JSON.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsNFCInfoParams implements Serializable{
  private static final long serialVersionUID = 4285618325661979034L;

  @SerializedName("available")
  public boolean available;
  @SerializedName("enable")
  public boolean enable;
}
