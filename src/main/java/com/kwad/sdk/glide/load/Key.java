package com.kwad.sdk.glide.load;

/**
 * A cache key: what makes two loads the same.
 */
public interface Key extends com.bumptech.glide.load.Key {
}
