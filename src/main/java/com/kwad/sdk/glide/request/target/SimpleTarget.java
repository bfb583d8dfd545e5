package com.kwad.sdk.glide.request.target;

/**
 * A target with no view, of a fixed size or of the resource's own.
 */
public abstract class SimpleTarget<Z> extends CustomTarget<Z> {

    public SimpleTarget() {
        super();
    }

    public SimpleTarget(int width, int height) {
        super(width, height);
    }
}
