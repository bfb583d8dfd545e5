package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of merchant.loadUrlOnNewMerchantPage: the page to open.
 */
public class JsNewPageConfigParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("url")
    public String mUrl;
}
