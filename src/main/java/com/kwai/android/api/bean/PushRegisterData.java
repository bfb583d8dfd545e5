/*
 * Gson bean that adds one long, read from the JSON field bind_interval_ms, to what PushBaseBean
 * holds.
 */
package com.kwai.android.api.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PushRegisterData extends PushBaseBean implements Serializable{

    private static final long serialVersionUID = -3467331090557395647L;

    @SerializedName("bind_interval_ms")
    public long mPushRegisterInterval;
}
