package com.kwad.sdk.glide.load.resource.bitmap;

/**
 * How an image is scaled down while it decodes.
 */
public final class DownsampleStrategy {

    public static final DownsampleStrategy DEFAULT =
            new DownsampleStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.DEFAULT);

    private final com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy;

    private DownsampleStrategy(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy strategy) {
        this.strategy = strategy;
    }

    public com.bumptech.glide.load.resource.bitmap.DownsampleStrategy toGlide() {
        return strategy;
    }
}
