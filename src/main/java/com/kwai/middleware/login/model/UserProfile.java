/*
 * Gson model of a user's profile, deserialized into the class chosen by
 * LoginBaseInitConfig.getUserProfileClass, so subclasses may add fields. Gender is held as a
 * one-letter code from the GENDER constants, and the is-methods compare against those codes. Each
 * is-method first consults PatchProxy and returns its value whenever it is not the
 * PatchProxyResult.class sentinel.
 */
package com.kwai.middleware.login.model;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class UserProfile implements Serializable {

    private static final long serialVersionUID = -3164506322883093159L;

    /**
     * Source-only annotation serving as a namespace for the allowed mGender codes.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface GENDER {
        String MALE = "M";
        String FEMALE = "F";
        String UNKNOWN = "U";
    }

    @SerializedName("locale")
    public String mLocale;

    /**
     * @see GENDER
     */
    @SerializedName("gender")
    public String mGender;

    @SerializedName("cdnIcons")
    public List<CDNIcon> mCdnIcons;

    @SerializedName("icons")
    public List<String> mIcons;

    @SerializedName("nickName")
    public String mNickName;

    @SerializedName("introduction")
    public String mIntro;

    @SerializedName("birthday")
    public String mBirthday;

    @SerializedName("signature")
    public String mSignature;

    @SerializedName("extraMap")
    public JsonObject mExtraMap;

    @SerializedName("constellation")
    public String mConstellation;

    @SerializedName("location")
    public String mLocation;

    @SerializedName("userDefineId")
    public String mUserDefineId;

    public boolean isFeMale() {
        Object result = PatchProxy.apply(this, UserProfile.class, "2");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        // Comparing from the constant side means a null mGender makes all three checks false
        // instead of throwing.
        return GENDER.FEMALE.equals(mGender);
    }

    public boolean isGenderUnknown() {
        Object result = PatchProxy.apply(this, UserProfile.class, "3");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return GENDER.UNKNOWN.equals(mGender);
    }

    public boolean isMale() {
        Object result = PatchProxy.apply(this, UserProfile.class, "1");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        return GENDER.MALE.equals(mGender);
    }

    /**
     * Stores the value as given with no check against GENDER, so any other string makes every
     * is-method false.
     */
    public void setGender(String gender) {
        mGender = gender;
    }
}
