package com.kwad.sdk.glide;

/**
 * Glide under the short name that some callers use.
 */
public class c_2 extends Glide {
}
