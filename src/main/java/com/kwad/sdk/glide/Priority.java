package com.kwad.sdk.glide;

/**
 * The order in which loads run.
 */
public enum Priority {
    IMMEDIATE, HIGH, NORMAL, LOW;

    com.bumptech.glide.Priority toGlide() {
        return com.bumptech.glide.Priority.valueOf(name());
    }
}
