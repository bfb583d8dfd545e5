package com.kwad.sdk.glide;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.RequestLoadListener;

import java.io.File;
import java.net.URL;

/**
 * Starts the loads of one context (an activity, a fragment or the application), which end with
 * its lifecycle. The image library's own request manager does the work.
 *
 * <p>v is the short name of load(Object) that a caller uses.
 */
public class RequestManager {

    private final com.bumptech.glide.RequestManager delegate;

    RequestManager(com.bumptech.glide.RequestManager delegate) {
        this.delegate = delegate;
    }

    com.bumptech.glide.RequestManager delegate() {
        return delegate;
    }

    @NonNull
    public RequestBuilder<Bitmap> asBitmap() {
        return new RequestBuilder<>(this, delegate.asBitmap());
    }

    @NonNull
    public RequestBuilder<Drawable> asDrawable() {
        return new RequestBuilder<>(this, delegate.asDrawable());
    }

    @NonNull
    public RequestBuilder<File> downloadOnly() {
        return new RequestBuilder<>(this, delegate.downloadOnly());
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Object model) {
        return asDrawable().load(model);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable String string) {
        return asDrawable().load(string);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Bitmap bitmap) {
        return asDrawable().load(bitmap);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Drawable drawable) {
        return asDrawable().load(drawable);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable Uri uri) {
        return asDrawable().load(uri);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable File file) {
        return asDrawable().load(file);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@DrawableRes @Nullable Integer resourceId) {
        return asDrawable().load(resourceId);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable URL url) {
        return asDrawable().load(url);
    }

    @NonNull
    public RequestBuilder<Drawable> load(@Nullable byte[] bytes) {
        return asDrawable().load(bytes);
    }

    @NonNull
    public RequestBuilder<Drawable> v(@Nullable Object model) {
        return load(model);
    }

    public void clear(@NonNull View view) {
        delegate.clear(view);
    }

    public void clear(@Nullable com.bumptech.glide.request.target.Target<?> target) {
        delegate.clear(target);
    }

    /** A listener of every load that the app starts from now on. */
    public RequestManager addLoadListener(@NonNull RequestLoadListener listener) {
        Glide.addLoadListener(listener);
        return this;
    }

    /** A listener of how every load that the app starts from now on ends. */
    public RequestManager addDefaultRequestListener(@NonNull RequestListener<Object> listener) {
        Glide.addLoadListener(new RequestLoadListener() {
            @Override
            public void onLoadBegin(Object model) {
            }

            @Override
            public boolean onLoadFailed(com.kwad.sdk.glide.load.engine.GlideException e, Object model,
                    com.kwad.sdk.glide.request.target.Target<Object> target, boolean isFirstResource) {
                return listener.onLoadFailed(e, model, target, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Object resource, Object model,
                    com.kwad.sdk.glide.request.target.Target<Object> target,
                    com.kwad.sdk.glide.load.DataSource dataSource, boolean isFirstResource) {
                return listener.onResourceReady(resource, model, target, dataSource, isFirstResource);
            }
        });
        return this;
    }
}
