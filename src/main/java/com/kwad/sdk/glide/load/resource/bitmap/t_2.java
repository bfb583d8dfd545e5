package com.kwad.sdk.glide.load.resource.bitmap;

/**
 * RoundedCorners under the short name that some callers use.
 */
public class t_2 extends RoundedCorners {

    public t_2(int roundingRadius) {
        super(roundingRadius);
    }
}
