package com.kwai.sdk.pay.api.parmas;

import java.io.Serializable;

/**
 * Stand-in for the pay SDK's (a billing service; no registry serves it) real-name request: the
 * fields that the host copies into its face check.
 */
public final class JsVerifyRealNameInfoParams implements Serializable {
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
