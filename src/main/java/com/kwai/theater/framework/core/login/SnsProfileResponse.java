/*
 * Plain data holder for a social-account profile, filled by Gson by matching each field to its
 * @SerializedName key. The nested SnsId groups the account's ext type, open id and union id.
 * Fields missing from the JSON keep their Java defaults: null for strings and objects, 0 for the
 * two longs.
 */
package com.kwai.theater.framework.core.login;

import com.google.gson.annotations.SerializedName;

public class SnsProfileResponse {
    @SerializedName("accessToken")
    public String accessToken;
    @SerializedName("appId")
    public String appId;
    @SerializedName("birthday")
    public String birthday;
    @SerializedName("eAccessToken")
    public String eAccessToken;
    @SerializedName("email")
    public String email;
    @SerializedName("gender")
    public String gender;
    @SerializedName("icon")
    public String icon;
    @SerializedName("ksIntroduce")
    public String ksIntroduce;
    @SerializedName("ksPhone")
    public String ksPhone;
    /**
     * A long, so an absent key leaves 0, not null.
     */
    @SerializedName("ksUserId")
    public long ksUserId;
    @SerializedName("locale")
    public String locale;
    @SerializedName("modifyTime")
    public long modifyTime;
    @SerializedName("name")
    public String name;
    @SerializedName("sUid")
    public String sUid;
    @SerializedName("school")
    public String school;
    @SerializedName("snsExtType")
    public String snsExtType;
    @SerializedName("snsId")
    public SnsId snsId;

    public static class SnsId {
        @Override
        public String toString() {
            // Only the three id fields are printed, and a null value shows as 'null' inside the
            // quotes.
            return "SnsId{" +
                    "extType='" + extType + '\'' +
                    ", openId='" + openId + '\'' +
                    ", unionId='" + unionId + '\'' +
                    '}';
        }

        @SerializedName("extType")
        public String extType;
        @SerializedName("openId")
        public String openId;
        @SerializedName("unionId")
        public String unionId;
    }

    public String getIcon() {
        return icon;
    }
}
