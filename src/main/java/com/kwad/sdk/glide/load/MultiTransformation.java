package com.kwad.sdk.glide.load;

import androidx.annotation.NonNull;

/**
 * Several transformations applied in order.
 */
public class MultiTransformation<T> extends com.bumptech.glide.load.MultiTransformation<T>
        implements Transformation<T> {

    @SafeVarargs
    public MultiTransformation(@NonNull com.bumptech.glide.load.Transformation<T>... transformations) {
        super(transformations);
    }
}
