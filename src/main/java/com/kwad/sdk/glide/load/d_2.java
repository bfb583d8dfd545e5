package com.kwad.sdk.glide.load;

import androidx.annotation.NonNull;

/**
 * MultiTransformation under the short name that some callers use.
 */
public class d_2<T> extends MultiTransformation<T> {

    @SafeVarargs
    public d_2(@NonNull com.bumptech.glide.load.Transformation<T>... transformations) {
        super(transformations);
    }
}
