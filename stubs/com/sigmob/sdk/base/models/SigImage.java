// Stand-in for the Sigmob ad SDK (see com.sigmob.windad.WindAds): one image of an ad.
package com.sigmob.sdk.base.models;

public class SigImage {
    private final String mImageUrl;
    private final int mWidth;
    private final int mHeight;

    public SigImage(String imageUrl, int width, int height) {
        mImageUrl = imageUrl;
        mWidth = width;
        mHeight = height;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }
}
