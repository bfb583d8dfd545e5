package com.kwai.theater.api.component.web.bridge.bridgeModule.social.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Parameters of social.setFollowActivityId.
 */
public class JsFollowActivityIdParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("activityId")
    public String mActivityId;
}
