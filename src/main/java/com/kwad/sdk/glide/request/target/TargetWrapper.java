package com.kwad.sdk.glide.request.target;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * One of the image library's own targets (an ImageView's, for instance) seen as a Target.
 */
public final class TargetWrapper<R> implements Target<R> {

    private final com.bumptech.glide.request.target.Target<R> target;

    private TargetWrapper(com.bumptech.glide.request.target.Target<R> target) {
        this.target = target;
    }

    @SuppressWarnings("unchecked")
    public static <R> Target<R> of(com.bumptech.glide.request.target.Target<R> target) {
        if (target == null || target instanceof Target) {
            return (Target<R>) target;
        }
        return new TargetWrapper<>(target);
    }

    @Override
    public void onLoadStarted(@Nullable Drawable placeholder) {
        target.onLoadStarted(placeholder);
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        target.onLoadFailed(errorDrawable);
    }

    @Override
    public void onResourceReady(@NonNull R resource,
            @Nullable com.bumptech.glide.request.transition.Transition<? super R> transition) {
        target.onResourceReady(resource, transition);
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
        target.onLoadCleared(placeholder);
    }

    @Override
    public void getSize(@NonNull SizeReadyCallback cb) {
        target.getSize(cb);
    }

    @Override
    public void removeCallback(@NonNull SizeReadyCallback cb) {
        target.removeCallback(cb);
    }

    @Override
    public void setRequest(@Nullable Request request) {
        target.setRequest(request);
    }

    @Nullable
    @Override
    public Request getRequest() {
        return target.getRequest();
    }

    @Override
    public void onStart() {
        target.onStart();
    }

    @Override
    public void onStop() {
        target.onStop();
    }

    @Override
    public void onDestroy() {
        target.onDestroy();
    }
}
