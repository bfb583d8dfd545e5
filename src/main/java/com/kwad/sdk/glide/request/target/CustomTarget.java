package com.kwad.sdk.glide.request.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.request.transition.Transition;

/**
 * A target with no view: the subclass takes the result in onResourceReady (or resourceReady), and
 * hears the start (loadStarted), failure (loadFailed) and clearing (loadCleared) of the load.
 */
public abstract class CustomTarget<Z> extends com.bumptech.glide.request.target.CustomTarget<Z> implements Target<Z> {

    public CustomTarget() {
        super();
    }

    public CustomTarget(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(@NonNull Z resource,
            @Nullable com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        resourceReady(resource, null);
    }

    public void resourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onResourceReady(resource, transition);
    }

    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable placeholder) {
        loadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        loadFailed(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        loadCleared(placeholder);
    }

    public void loadStarted(@Nullable Drawable placeholder) {
    }

    public void loadFailed(@Nullable Drawable errorDrawable) {
    }

    public void loadCleared(@Nullable Drawable placeholder) {
    }
}
