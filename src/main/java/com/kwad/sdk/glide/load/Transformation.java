package com.kwad.sdk.glide.load;

/**
 * A change applied to a loaded resource, such as a crop or rounded corners.
 */
public interface Transformation<T> extends com.bumptech.glide.load.Transformation<T>, Key {
}
