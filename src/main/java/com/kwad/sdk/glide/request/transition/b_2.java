package com.kwad.sdk.glide.request.transition;

/**
 * Transition under the short name that some callers use.
 */
public interface b_2<R> extends Transition<R> {
}
