package com.kwai.sdk.pay.api.parmas;

import java.io.Serializable;

/**
 * Stand-in for the Kwai pay SDK (not served by any registry): a web page's real-name check request, whose input
 * the host copies into its face-recognition check.
 */
public final class JsVerifyRealNameInfoParams implements Serializable {
  public InputData mInputData;
  public String mCallback;

  public static final class InputData implements Serializable {
    public int mResult;
    public String mOrderNo;
    public String mUserName;
    public String mIdentity;
    public String mIdType;
    public String mOpenApiAppId;
    public String mOpenApiUserId;
    public String mOpenApiNonce;
    public String mOpenApiSign;
    public String mOpenApiAppVersion;
    public String mClientIp;
    public String mFaceId;
    public String mKeyLicence;
  }
}
