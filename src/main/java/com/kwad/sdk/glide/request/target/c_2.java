package com.kwad.sdk.glide.request.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.kwad.sdk.glide.request.transition.Transition;

/**
 * A target with no view: the subclass takes the result in onResourceReady (or f), and hears the
 * start (h), failure (j) and clearing (b) of the load.
 */
public abstract class c_2<Z> extends CustomTarget<Z> implements Target<Z> {

    public c_2() {
        super();
    }

    public c_2(int width, int height) {
        super(width, height);
    }

    @Override
    public final void onResourceReady(@NonNull Z resource,
            @Nullable com.bumptech.glide.request.transition.Transition<? super Z> transition) {
        f(resource, null);
    }

    public void f(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
        onResourceReady(resource, transition);
    }

    public void onResourceReady(@NonNull Z resource, @Nullable Transition<? super Z> transition) {
    }

    @Override
    public final void onLoadStarted(@Nullable Drawable placeholder) {
        h(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        j(errorDrawable);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        b(placeholder);
    }

    public void h(@Nullable Drawable placeholder) {
    }

    public void j(@Nullable Drawable errorDrawable) {
    }

    public void b(@Nullable Drawable placeholder) {
    }
}
