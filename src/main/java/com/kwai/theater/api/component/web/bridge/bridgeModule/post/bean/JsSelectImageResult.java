package com.kwai.theater.api.component.web.bridge.bridgeModule.post.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import java.util.List;

/**
 * Answer of post.selectImage: the chosen images.
 */
public class JsSelectImageResult implements Serializable {
    private static final long serialVersionUID = 1L;

    @SerializedName("result")
    public int mResult;

    @SerializedName("imageDatas")
    public List<ImageData> mImageDatas;

    public JsSelectImageResult(int result) {
        mResult = result;
    }

    /**
     * One chosen image: its file, size, type and content.
     */
    public static class ImageData implements Serializable {
        private static final long serialVersionUID = 1L;

        @SerializedName("filePath")
        public String mFilePath;

        @SerializedName("originFilePath")
        public String mOriginFilePath;

        @SerializedName("fileType")
        public String mFileType;

        @SerializedName("width")
        public int mWidth;

        @SerializedName("height")
        public int mHeight;

        @SerializedName("base64")
        public String base64;
    }
}
