package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of merchant.getWebConfig/setWebConfig: a key and, for set, its value.
 */
public class JsWebConfigParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("key")
    public String mKey;

    @SerializedName("value")
    public String mValue;
}
