package com.kwad.sdk.glide.load;

/**
 * The bitmap format that images decode to.
 */
public enum DecodeFormat {
    PREFER_ARGB_8888, PREFER_RGB_565;

    public static final DecodeFormat DEFAULT = PREFER_ARGB_8888;

    public com.bumptech.glide.load.DecodeFormat toGlide() {
        return com.bumptech.glide.load.DecodeFormat.valueOf(name());
    }
}
