// Stand-in for the CSJ (Pangle) ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: an image of an ad.
package com.bytedance.sdk.openadsdk;

public class TTImage {
    private final int mWidth;
    private final int mHeight;
    private final String mImageUrl;

    public TTImage(int width, int height, String imageUrl) {
        mWidth = width;
        mHeight = height;
        mImageUrl = imageUrl;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getImageUrl() {
        return mImageUrl;
    }
}
