package com.kwad.sdk.glide.request;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.kwad.sdk.glide.load.Transformation;

/**
 * Options of a load that are made apart from it and applied with apply.
 */
public class RequestOptions extends BaseRequestOptions<RequestOptions> {

    @NonNull
    public static RequestOptions bitmapTransform(@NonNull Transformation<Bitmap> transformation) {
        return new RequestOptions().transform(transformation);
    }
}
