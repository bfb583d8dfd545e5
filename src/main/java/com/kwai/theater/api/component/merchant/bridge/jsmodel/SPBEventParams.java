package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of merchant.dispatchPageEvent: the event action and its JSON data (an SPBEventBean).
 */
public class SPBEventParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("action")
    public String action;

    @SerializedName("data")
    public String data;
}
