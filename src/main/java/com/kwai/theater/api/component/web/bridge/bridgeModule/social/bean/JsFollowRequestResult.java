package com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer of social.followUser.
 */
public class JsFollowRequestResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult;

    @SerializedName("followState")
    public int mFollowState;

    public JsFollowRequestResult(int result, int followState) {
        mResult = result;
        mFollowState = followState;
    }
}
