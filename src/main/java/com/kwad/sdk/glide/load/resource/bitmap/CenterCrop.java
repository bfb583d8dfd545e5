package com.kwad.sdk.glide.load.resource.bitmap;

import com.kwad.sdk.glide.load.Transformation;

import android.graphics.Bitmap;

/**
 * Scales an image to fill the target size and crops what overflows.
 */
public class CenterCrop extends com.bumptech.glide.load.resource.bitmap.CenterCrop
        implements Transformation<Bitmap> {
}
