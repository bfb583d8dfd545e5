package com.kwad.sdk.glide.load.resource.bitmap;

/**
 * CenterCrop under the short name that some callers use.
 */
public class g_2 extends CenterCrop {
}
