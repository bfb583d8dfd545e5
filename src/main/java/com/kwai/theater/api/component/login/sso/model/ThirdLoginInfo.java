/*
 * Serializable record of a third-party login result, holding an authorization code, tokens and
 * profile fields; Gson reads and writes each field under the JSON name given in its
 * SerializedName.
 */
package com.kwai.theater.api.component.login.sso.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ThirdLoginInfo implements Serializable {

    /**
     * A fixed serialization version keeps stored or passed instances readable while the field
     * layout stays compatible.
     */
    private static final long serialVersionUID = -3578714042226751557L;

    // 授权码
    @SerializedName("code")
    public String code;

    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("userId")
    public String userId;

    @SerializedName("userAvatar")
    public String userAvatar;

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("passToken")
    public String passToken;


    @SerializedName("nickName")
    public String nickName;

    @SerializedName("serviceToken")
    public String serviceToken;

    @SerializedName("status")
    public String status;

    @SerializedName("type")
    public String type;
}
