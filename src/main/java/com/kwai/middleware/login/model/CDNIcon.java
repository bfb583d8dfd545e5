/*
 * Gson model of one icon entry with its cdn and url strings, listed in UserProfile.mCdnIcons.
 */
package com.kwai.middleware.login.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CDNIcon implements Serializable {

    private static final long serialVersionUID = 6280155411501841106L;

    @SerializedName("cdn")
    public String cdn;

    @SerializedName("url")
    public String url;

}
