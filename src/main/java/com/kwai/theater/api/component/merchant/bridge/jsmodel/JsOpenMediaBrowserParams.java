package com.kwai.theater.api.component.merchant.bridge.jsmodel;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import java.util.List;

/**
 * Parameters of merchant.openMediaBrowserPage: the media to show and the index shown first.
 */
public class JsOpenMediaBrowserParams implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("mediaItemList")
    public List<JsOpenMediaItemParams> mMediaItemList;

    @SerializedName("pageIndex")
    public int mPageIndex;

    /**
     * One item: type 1 is an image, type 2 a video.
     */
    public static class JsOpenMediaItemParams implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("type")
        public int mType;

        @SerializedName("url")
        public String mUrl;
    }
}
