package com.kwai.theater.api.component.web.bridge.bridgeModule.system.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of system.getAppInfo.
 */
public class GetAppInfoResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult;

    @SerializedName("kpn")
    public String mKpn;

    @SerializedName("kpf")
    public String mKpf;

    @SerializedName("userId")
    public String mUserId;

    @SerializedName("did")
    public String mDeviceId;

    @SerializedName("c")
    public String mChannel;

    @SerializedName("ver")
    public String mVer;

    @SerializedName("appver")
    public String mAppVer;

    @SerializedName("language")
    public String mLanguage;

    @SerializedName("countryCode")
    public String mCountryCode;

    @SerializedName("bundleId")
    public String mBundleId;
}
