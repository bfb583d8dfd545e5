package com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of social.followUser: whom to follow or unfollow.
 */
public class JsFollowRequestParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("userId")
    public String mUserId;

    @SerializedName("following")
    public boolean mFollowing;
}
