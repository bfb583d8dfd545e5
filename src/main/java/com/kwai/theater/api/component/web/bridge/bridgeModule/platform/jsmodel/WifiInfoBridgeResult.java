package com.kwai.theater.api.component.web.bridge.bridgeModule.platform.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of system.getWifiInfo: the connected network.
 */
public class WifiInfoBridgeResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("ssid")
    private String mSsid;

    @SerializedName("bssid")
    private String mBssid;

    public void setSsid(String ssid) {
        mSsid = ssid;
    }

    public void setBssid(String bssid) {
        mBssid = bssid;
    }
}
