package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The outcome of one face (or electronic ID) verification, as a checker reports it to its
 * OnCloudFaceVerifyResultListener and as it is logged. statusCode is 1 for a pass and -1 for a
 * failure; a failure carries the SDK's error fields, a pass what the SDK hands back.
 */
public class FaceVerifyResult implements Serializable {

  private static final long serialVersionUID = 1L;

  @SerializedName("orderNo")
  public String orderNo;

  @SerializedName("statusCode")
  public int statusCode;

  @SerializedName("sdkType")
  public String sdkType;

  @SerializedName("sdkVersion")
  public String sdkVersion;

  @SerializedName("errorDomain")
  public String errorDomain;

  @SerializedName("errorDesc")
  public String errorDesc;

  @SerializedName("errorReason")
  public String errorReason;

  @SerializedName("otherInfo")
  public String otherInfo;

  @SerializedName("errorCode")
  public String errorCode;

  @SerializedName("sign")
  public String sign;

  @SerializedName("liveRate")
  public String liveRate;

  @SerializedName("similarity")
  public String similarity;

  @SerializedName("userImageString")
  public transient String userImageString;

  @SerializedName("deviceToken")
  public String deviceToken;

  @SerializedName("videoFilePath")
  public String videoFilePath;

  /** The electronic ID results: the answer code and text, and the two pieces of card data. */
  @SerializedName("resultCode")
  public String resultCode;

  @SerializedName("resultDesc")
  public String resultDesc;

  @SerializedName("idCardAuthData")
  public transient String idCardAuthData;

  @SerializedName("certPwdData")
  public transient String certPwdData;

  @SerializedName("totalCost")
  public long totalCost;

  @SerializedName("isWebviewDestroyed")
  public boolean isWebviewDestroyed;

  public FaceVerifyResult() {
  }

  /** A failure: the SDK's error domain, description, reason, other text and code. */
  public FaceVerifyResult(String orderNo, int statusCode, String sdkType, String errorDomain,
      String errorDesc, String errorReason, String otherInfo, String errorCode, String sdkVersion) {
    this.orderNo = orderNo;
    this.statusCode = statusCode;
    this.sdkType = sdkType;
    this.errorDomain = errorDomain;
    this.errorDesc = errorDesc;
    this.errorReason = errorReason;
    this.otherInfo = otherInfo;
    this.errorCode = errorCode;
    this.sdkVersion = sdkVersion;
  }

  /** A pass of the cloud SDK: its signature, live rate, similarity and the user's image. */
  public FaceVerifyResult(int statusCode, String sdkType, String sign, String liveRate,
      String similarity, String userImageString, String sdkVersion) {
    this.statusCode = statusCode;
    this.sdkType = sdkType;
    this.sign = sign;
    this.liveRate = liveRate;
    this.similarity = similarity;
    this.userImageString = userImageString;
    this.sdkVersion = sdkVersion;
  }

  /** A pass of the Aliyun SDK: its device token and the recorded video. */
  public FaceVerifyResult(String orderNo, int statusCode, String sdkType, String deviceToken,
      String videoFilePath, String sdkVersion) {
    this.orderNo = orderNo;
    this.statusCode = statusCode;
    this.sdkType = sdkType;
    this.deviceToken = deviceToken;
    this.videoFilePath = videoFilePath;
    this.sdkVersion = sdkVersion;
  }

  /** A pass of the in-house SDK. */
  public FaceVerifyResult(String orderNo, int statusCode, String sdkType, String sdkVersion) {
    this.orderNo = orderNo;
    this.statusCode = statusCode;
    this.sdkType = sdkType;
    this.sdkVersion = sdkVersion;
  }

  /** A failure of the in-house SDK: its code and message. */
  public FaceVerifyResult(int statusCode, String orderNo, String sdkType, String errorCode,
      String errorReason, String sdkVersion) {
    this.statusCode = statusCode;
    this.orderNo = orderNo;
    this.sdkType = sdkType;
    this.errorCode = errorCode;
    this.errorReason = errorReason;
    this.sdkVersion = sdkVersion;
  }

  /** The time from the start of the verification to its end, both elapsed-realtime millis. */
  public void setTotalCost(long startTime, long endTime) {
    totalCost = endTime - startTime;
  }
}
