/*
 * Gson model of one entry in LoginInfo's userInfos list: a user ID read as a long, unlike the
 * String IDs elsewhere, plus a name and a head URL.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {

    private static final long serialVersionUID = 4699939805302697237L;

    @SerializedName("userId")
    public long mUserId;

    @SerializedName("name")
    public String name;

    @SerializedName("headUrl")
    public String headUrl;
}
