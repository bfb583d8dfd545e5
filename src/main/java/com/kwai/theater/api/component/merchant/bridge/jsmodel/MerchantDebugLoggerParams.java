package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of merchant.debugLogger: an android.util.Log level (2 to 5), a tag and a message.
 */
public class MerchantDebugLoggerParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("logType")
    public int mLogType;

    @SerializedName("tag")
    public String mTag;

    @SerializedName("msg")
    public String mMsg;
}
