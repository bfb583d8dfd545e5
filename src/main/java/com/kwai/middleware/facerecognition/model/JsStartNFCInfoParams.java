/*
 * NFC read request parsed by Gson: connection ip and port, card type, card details, signing
 * environment code and appId.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class JsStartNFCInfoParams implements Serializable {
  private static final long serialVersionUID = 3654997474848139321L;
  @SerializedName("ip")
  public String ip;
  @SerializedName("port")
  public int port;
  /**
   * Limited to NFCType values by lint only, since that annotation is source-retained; Gson stores
   * any int it reads.
   */
  @SerializedName("type")
  @NFCType
  public int type;
  /**
   * Read from JSON key cardNumber.
   */
  @SerializedName("cardNumber")
  public String travelNumber;
  @SerializedName("birthDay")
  public String birthDay;
  @SerializedName("validateDay")
  public String validateDay;
  @SerializedName("envCode")
  //签名环境
  public int envCode;
  @SerializedName("appId")
  public String appId;
}
