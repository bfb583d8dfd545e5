package com.kwad.sdk.glide.request;

/**
 * A listener of every load of the app: it also hears when each one begins.
 */
public interface RequestLoadListener extends RequestListener<Object> {

    void onLoadBegin(Object model);
}
