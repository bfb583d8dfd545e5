package com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import java.util.List;

/**
 * Parameters of post.selectImage: where the image comes from ("album", "camera") and its largest size.
 */
public class JsSelectImageParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("sourceType")
    public List<String> mSourceTypes;

    @SerializedName("maxWidth")
    public int mMaxWidth;

    @SerializedName("maxHeight")
    public int mMaxHeight;

    @SerializedName("callback")
    public String mCallback;
}
