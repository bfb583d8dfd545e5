/*
 * Gson model for a real-name verification request: a data object plus a top-level callback string.
 * InputData carries order and identity fields, open identity authentication credentials,
 * third-party face credentials and a nested KSFaceInfo. Every field is optional to the parser, so
 * absent keys leave null, 0 or false.
 */
package com.kwai.middleware.facerecognition.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public final class JsVerifyRealNameInfoParams implements Serializable {
    private static final long serialVersionUID = -7019491034381080721L;

    @SerializedName("data")
    public InputData mInputData;
    /**
     * Sits beside data in the top-level object, not inside InputData.
     */
    @SerializedName("callback")
    public String mCallback;

    public static final class InputData implements Serializable {

        private static final long serialVersionUID = 6016719067358895279L;

        /**
         * Int result read from key result; 0 when the key is absent.
         */
        @SerializedName("result")
        public int mResult;

        // 订单号
        @SerializedName("orderNo")
        public String mOrderNo;

        // 用户姓名
        @SerializedName("userName")
        public String mUserName;

        // 证件号码
        @SerializedName("identity")
        public String mIdentity;

        // 证件类型
        @SerializedName("idType")
        public String mIdType;

        // 是否仅需活体检测
        @SerializedName("onlyLiveDetect")
        public boolean mLiveDetect;

        // 开放身份认证 - appId
        @SerializedName("openApiAppId")
        public String mOpenApiAppId;
        // 开放身份认证 - userId
        @SerializedName("openApiUserId")
        public String mOpenApiUserId;
        // 开放身份认证 - NONCE
        @SerializedName("openApiNonce")
        public String mOpenApiNonce;
        // 开放身份认证 - sign
        @SerializedName("openApiSign")
        public String mOpenApiSign;
        // 开放身份认证 - appVer
        @SerializedName("openApiAppVersion")
        public String mOpenApiAppVersion;
        // 客户端ip
        @SerializedName("clientIp")
        public String mClientIp;
        // 腾讯 - faceId
        @SerializedName("tencentFaceId")
        public String mFaceId;
        // 腾讯 - keyLicence
        @SerializedName("keyLicence")
        public String mKeyLicence;

        /**
         * Null unless the JSON holds a ksFaceInfo object.
         */
        @SerializedName("ksFaceInfo")
        public KSFaceInfo mKSFaceInfo;

        /**
         * Mode, expected data, server domain, verify id, token and bizName for one face
         * verification flow. It declares no serialVersionUID, so Java serialization derives one
         * from the class shape and changes whenever its fields change.
         */
        public static final class KSFaceInfo implements Serializable {
            /**
             * Same mode and expectData keys as NationalElectronicIdExtraInfo.
             */
            @SerializedName("mode")
            public String mode;

            @SerializedName("expectData")
            public String expectData;

            @SerializedName("serverDomain")
            public String serverDomain;

            @SerializedName("verifyId")
            public String verifyId;

            @SerializedName("verifyToken")
            public String verifyToken;

            /**
             * Same key name as bizName in JsEvaluateBiomtricParams.
             */
            @SerializedName("bizName")
            public String bizName;
        }
    }
}
