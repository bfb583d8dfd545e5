package com.kwad.sdk.glide.request.transition;

/**
 * The animation from a placeholder to a loaded resource; a target may use it or not.
 */
public interface Transition<R> {
}
