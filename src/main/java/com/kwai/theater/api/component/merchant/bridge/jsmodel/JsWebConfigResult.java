package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of merchant.getWebConfig.
 */
public class JsWebConfigResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult;

    @SerializedName("value")
    public String mReturnValue;
}
