package com.kwad.sdk.glide.request.target;

/**
 * Where a load puts its placeholder, result or error.
 */
public interface Target<R> extends com.bumptech.glide.request.target.Target<R> {
}
