package com.kwad.sdk.glide.load;

import androidx.annotation.NonNull;

/**
 * A named option of a load, with its default value.
 */
public final class Option<T> {

    final com.bumptech.glide.load.Option<T> option;

    private Option(com.bumptech.glide.load.Option<T> option) {
        this.option = option;
    }

    public static <T> Option<T> memory(@NonNull String key, @NonNull T defaultValue) {
        return new Option<>(com.bumptech.glide.load.Option.memory(key, defaultValue));
    }

    public com.bumptech.glide.load.Option<T> toGlide() {
        return option;
    }
}
