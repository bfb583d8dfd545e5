package com.kwad.sdk.glide;

/**
 * RequestManager under the short name that some callers use; Glide hands out this class.
 */
public class i_2 extends RequestManager {

    i_2(com.bumptech.glide.RequestManager delegate) {
        super(delegate);
    }
}
