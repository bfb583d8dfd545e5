package com.kwai.theater.api.component.web.bridge.bridgeModule.payment.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A bridge answer that only tells success (result 1).
 */
public class JsSuccessResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult = 1;
}
