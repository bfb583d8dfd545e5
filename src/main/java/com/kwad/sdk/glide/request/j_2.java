package com.kwad.sdk.glide.request;

/**
 * RequestOptions under the short name that some callers use.
 */
public class j_2 extends RequestOptions {
}
