/*
 * Credentials of a login (security value, service token, pass token and user ID), filled by Gson
 * through the @SerializedName keys or by the constructors. parseTokenFromResponse reads a response
 * twice. It first uses Gson for the named fields, then org.json to take the service token from a
 * service-specific key. toString renders the object as JSON with the same keys.
 */
package com.kwai.middleware.login.model;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证信息
 */
public class TokenInfo implements Serializable {

    public static final String KEY_USER_ID = "userId";
    private static final long serialVersionUID = 2503935685089540478L;
    /**
     * Gson maps this field only from the "ssecurity" key.
     */
    @SerializedName("ssecurity")
    private String mSecurity;

    @SerializedName("serviceToken")
    private String mServiceToken;

    @SerializedName("passToken")
    private String mPassToken;

    @SerializedName("userId")
    public String mUserID;

    /**
     * Gson uses this constructor when deserializing; fields stay null until set.
     */
    public TokenInfo() {
    }

    public TokenInfo(String serviceToken, String security, String userID, String passToken) {
        if (PatchProxy.applyVoidFourRefs(serviceToken, security, userID, passToken, this, TokenInfo.class, "2")) {
            return;
        }
        mServiceToken = serviceToken;
        mSecurity = security;
        mUserID = userID;
        mPassToken = passToken;
    }

    /**
     * Leaves mUserID and mPassToken null.
     */
    public TokenInfo(String serviceToken, String security) {
        if (PatchProxy.applyVoidTwoRefs(serviceToken, security, this, TokenInfo.class, "1")) {
            return;
        }
        mServiceToken = serviceToken;
        mSecurity = security;
    }


    public static TokenInfo parseTokenFromResponse(String serviceID, String json) {
        Object result = PatchProxy.applyTwoRefs(serviceID, json, null, TokenInfo.class, "4");
        if (result != PatchProxyResult.class) {
            return (TokenInfo) result;
        }
        TokenInfo tokenInfo = new Gson().fromJson(json, TokenInfo.class);
        try {
            // Overrides any "serviceToken" value Gson read. With serviceID "svc" the value comes
            // from "svc_st", and is "" when that key is absent.
            tokenInfo.mServiceToken = new JSONObject(json).optString(serviceID + "_st", "");
        } catch (JSONException e) {
            // On a JSON error the token keeps whatever Gson assigned, and the object is still
            // returned.
            Log.d("auth", "parseTokenFromResponse failed.", e);
        }
        return tokenInfo;
    }

    public String getPassToken() {
        return mPassToken;
    }

    public String getSecurity() {
        return mSecurity;
    }

    public String getServiceToken() {
        return mServiceToken;
    }

    public String getUserID() {
        return mUserID;
    }

    public void setPassToken(String passToken) {
        mPassToken = passToken;
    }

    public void setSecurity(String security) {
        mSecurity = security;
    }

    public void setServiceToken(String serviceToken) {
        mServiceToken = serviceToken;
    }

    public void setUserID(String userID) {
        mUserID = userID;
    }

    @Override
    public String toString() {
        Object result = PatchProxy.apply(this, TokenInfo.class, "3");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // A fresh Gson writes the @SerializedName keys and by default skips null fields.
        return new Gson().toJson(this);
    }

}
