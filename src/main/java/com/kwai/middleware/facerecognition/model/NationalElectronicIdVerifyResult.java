/*
 * National electronic ID verification result serialized by Gson. The success and failure factories
 * build through the int constructor, which defaults both auth data strings to empty and copies the
 * result into statusCode. Each factory then fills the fields of its case: success gives result 1
 * with order and auth data, and failure gives -1 with order, error code and message.
 */
package com.kwai.middleware.facerecognition.model;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * 国家电子身份证验证结果
 */
public class NationalElectronicIdVerifyResult implements Serializable {

  private static final long serialVersionUID = 1L;

  /**
   * 订单流水号
   */
  @SerializedName("process_id")
  public String orderNo;

  /**
   * 状态码，与 result 相同
   */
  @SerializedName("status_code")
  public int statusCode;

  /**
   * 证书密码数据（默认为 ""）
   */
  @SerializedName("cert_pwd_data")
  public String certPwdData;

  /**
   * 身份验证数据（默认为 ""）
   */
  @SerializedName("id_card_auth_data")
  public String idCardAuthData;

  /**
   * 1/-1
   */
  @SerializedName("result")
  public int mResult;

  /**
   * 失败时，错误码
   */
  @SerializedName("error_code")
  public String mErrorCode;

  /**
   * 失败时，错误信息
   */
  @SerializedName("error_msg")
  public String mErrorMsg;

  @NonNull
  public static NationalElectronicIdVerifyResult success(
      String orderNo, String idCardAuthData, String certPwdData) {
    // PatchProxy returns the PatchProxyResult class as a marker when it does not handle the call;
    // any other value is returned as the result.
    Object apply = PatchProxy.applyThreeRefs(orderNo, idCardAuthData, certPwdData, null, NationalElectronicIdVerifyResult.class, "2");
    if (apply != PatchProxyResult.class) {
      return (NationalElectronicIdVerifyResult) apply;
    }
    // orderNo is written under JSON key process_id.
    NationalElectronicIdVerifyResult result = new NationalElectronicIdVerifyResult(1);
    result.orderNo = orderNo;
    result.idCardAuthData = idCardAuthData;
    result.certPwdData = certPwdData;
    return result;
  }

  @NonNull
  public static NationalElectronicIdVerifyResult failure(
      String orderNo,
      String errorCode,
      String errorMsg
  ) {
    Object apply = PatchProxy.applyThreeRefs(orderNo, errorCode, errorMsg, null, NationalElectronicIdVerifyResult.class, "3");
    if (apply != PatchProxyResult.class) {
      return (NationalElectronicIdVerifyResult) apply;
    }
    // Failure keeps the constructor's empty auth strings, so those keys serialize as "" instead of
    // being omitted.
    NationalElectronicIdVerifyResult result = new NationalElectronicIdVerifyResult(-1);
    result.orderNo = orderNo;
    result.mErrorCode = errorCode;
    result.mErrorMsg = errorMsg;
    return result;
  }

  public NationalElectronicIdVerifyResult(int result) {
    if (PatchProxy.applyVoidInt(NationalElectronicIdVerifyResult.class, "1", this, result)) {
      return;
    }
    // Empty rather than null so Gson writes cert_pwd_data and id_card_auth_data even when no data
    // is given.
    this.idCardAuthData = "";
    this.certPwdData = "";
    this.mResult = result;
    // statusCode mirrors mResult, so failure gives -1 for both.
    this.statusCode = result;
  }
}
