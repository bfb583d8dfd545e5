/*
 * Result of a login call parsed from server JSON: token data, the new-user flag, profiles, the
 * userInfos list with its multiUserToken, a captcha URL and the result code. LoginInfoDeserializer
 * builds it through the setters. The @SerializedName keys still drive Gson serialization, because
 * LoginConfigHelper registers only a deserializer. Token accessors delegate to the nested
 * TokenInfo and return "" when there is none. Several methods first consult PatchProxy and return
 * its value whenever it is not the PatchProxyResult.class sentinel.
 */
package com.kwai.middleware.login.model;

import androidx.annotation.Nullable;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.List;

/**
 * 登录信息
 */
public class LoginInfo implements Serializable {

    /**
     * Equals the default result code LoginInfoDeserializer uses when "result" is absent, so a
     * response without it counts as code 1.
     */
    public static final int SUCCESS_CODE = 1;

    public static final int CAPTCHAURL_CODE = 100110013;

    public static final String KEY_ERRORCODE = "result";
    public static final String KEY_TOKEN_INFO = "tokenInfo";
    public static final String KEY_IS_NEW_USER = "isNewUser";
    public static final String KEY_USER_PROFILE = "userProfile";
    public static final String KEY_USERINFOS = "userInfos";
    public static final String KEY_SNS_PROFILE = "snsProfile";
    public static final String KEY_MULTIUSERTOKEN = "multiUserToken";
    public static final String KEY_CAPTCHAURL = "captchaUrl";

    private static final long serialVersionUID = -2068303684623338689L;

    @SerializedName("isNewUser")
    public boolean mIsNewUser;

    @SerializedName("result")
    public int mErrorCode;

    /**
     * Raw JSON text of the sns profile. LoginInfoDeserializer stores "" rather than null when it
     * is absent.
     */
    @SerializedName("snsProfile")
    @Nullable
    public String mSnsProfileJson;

    /**
     * An instance of the class from LoginBaseInitConfig.getUserProfileClass, so it may be a
     * UserProfile subclass.
     */
    @SerializedName("userProfile")
    public UserProfile mUserProfile;

    @SerializedName("tokenInfo")
    public TokenInfo mTokenInfo;

    @SerializedName("userInfos")
    public List<UserInfo> mMultiUserInfos;

    @SerializedName("multiUserToken")
    public String mMultiUserToken;

    @SerializedName("captchaUrl")
    public String mCaptchaUrl;

    /**
     * LoginInfoDeserializer does not read extraMap, so this stays null on objects it builds; only
     * reflective Gson parsing fills it.
     */
    @SerializedName("extraMap")
    public JsonObject mExtraMap;

    public LoginInfo() {
        if (PatchProxy.applyVoid(this, LoginInfo.class, "1")) {
            return;
        }
        mIsNewUser = false;
    }

    public String getCaptchaUrl() {
        return mCaptchaUrl;
    }

    public int getErrorCode() {
        return mErrorCode;
    }

    public List<UserInfo> getMultiUserInfos() {
        return mMultiUserInfos;
    }
    public String getMultiUserToken() {
        return mMultiUserToken;
    }
    public String getPassToken() {
        Object result = PatchProxy.apply(this, LoginInfo.class, "5");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        TokenInfo tokenInfo = getTokenInfo();
        // Like getSecurity, getServiceToken and getUserID, this returns "" when there is no
        // TokenInfo. A TokenInfo whose passToken is unset still yields null.
        return tokenInfo != null ? tokenInfo.getPassToken() : "";
    }
    public String getSecurity() {
        Object result = PatchProxy.apply(this, LoginInfo.class, "4");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getSecurity() : "";
    }
    public String getServiceToken() {
        Object result = PatchProxy.apply(this, LoginInfo.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getServiceToken() : "";
    }

    @Nullable
    public String getSnsProfileJson() {
        return mSnsProfileJson;
    }

    public TokenInfo getTokenInfo() {
        return mTokenInfo;
    }

    public String getUserID() {
        Object result = PatchProxy.apply(this, LoginInfo.class, "2");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        TokenInfo tokenInfo = getTokenInfo();
        return tokenInfo != null ? tokenInfo.getUserID() : "";
    }

    public UserProfile getUserProfile() {
        return mUserProfile;
    }

    public boolean isIsNewUser() {
        return mIsNewUser;
    }
    public boolean isLogined() {
        Object result = PatchProxy.apply(this, LoginInfo.class, "6");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Checks only that a TokenInfo exists, not its contents. LoginInfoDeserializer leaves it
        // null only when "tokenInfo" is present as JSON null; when the key is absent it builds one
        // from the root object.
        return getTokenInfo() != null;
    }

    public boolean isMultiUser() {
        Object result = PatchProxy.apply(this, LoginInfo.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // True only for two or more entries; null, empty or one-element lists give false.
        return (this.mMultiUserInfos == null || this.mMultiUserInfos.size() <= 1) ? false : true;
    }

    public void setCaptchaUrl(String captchaUrl) {
        this.mCaptchaUrl = captchaUrl;
    }

    public void setErrorCode(int errorCode) {
        this.mErrorCode = errorCode;
    }
    public void setIsNewUser(boolean isNewUser) {
        this.mIsNewUser = isNewUser;
    }
    public void setMultiUserInfos(List<UserInfo> multiUserInfos) {
        this.mMultiUserInfos = multiUserInfos;
    }

    public void setMultiUserToken(String multiUserToken) {
        this.mMultiUserToken = multiUserToken;
    }
    public void setSnsProfileJson(@Nullable String snsProfileJson) {
        this.mSnsProfileJson = snsProfileJson;
    }
    public void setTokenInfo(TokenInfo tokenInfo) {
        this.mTokenInfo = tokenInfo;
    }
    public void setUserProfile(UserProfile userProfile) {
        this.mUserProfile = userProfile;
    }
}
