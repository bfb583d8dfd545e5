package com.kwad.sdk.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.request.FutureTarget;
import com.kwad.sdk.glide.load.DataSource;
import com.kwad.sdk.glide.load.engine.GlideException;
import com.kwad.sdk.glide.request.BaseRequestOptions;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwad.sdk.glide.request.RequestLoadListener;
import com.kwad.sdk.glide.request.target.Target;
import com.kwad.sdk.glide.request.target.TargetWrapper;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * One load: what to load (load), its options, and where to put it (into). The image library's own
 * request does the loading; this one hands it the options and the listeners.
 *
 * <p>i is load(resource id) and A0 addListener under short names.
 */
public class RequestBuilder<TranscodeType> extends BaseRequestOptions<RequestBuilder<TranscodeType>> {

    private com.bumptech.glide.RequestBuilder<TranscodeType> request;
    @Nullable
    private Object model;
    private List<RequestListener<TranscodeType>> listeners = new ArrayList<>();

    RequestBuilder(RequestManager requestManager, com.bumptech.glide.RequestBuilder<TranscodeType> request) {
        this.request = request;
    }

    protected RequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        this(requestManager, requestManager.delegate().as(transcodeClass));
    }

    // ---- what to load

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Object model) {
        this.model = model;
        request = request.load(model);
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable String string) {
        return load((Object) string);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Bitmap bitmap) {
        return load((Object) bitmap);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Drawable drawable) {
        return load((Object) drawable);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable Uri uri) {
        return load((Object) uri);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable File file) {
        return load((Object) file);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
        this.model = resourceId;
        request = request.load(resourceId);
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable URL url) {
        return load((Object) url);
    }

    @NonNull
    public RequestBuilder<TranscodeType> load(@Nullable byte[] bytes) {
        this.model = bytes;
        request = request.load(bytes);
        return this;
    }

    // ---- options: as this builder, so that a chain read through the raw type keeps its load methods

    @NonNull
    @Override
    public RequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> other) {
        return super.apply(other);
    }

    @NonNull
    public RequestBuilder<TranscodeType> i(@DrawableRes int resourceId) {
        return load(Integer.valueOf(resourceId));
    }

    // ---- listeners

    @NonNull
    public RequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
        listeners = new ArrayList<>();
        return addListener(listener);
    }

    @NonNull
    public RequestBuilder<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> listener) {
        if (listener != null) {
            listeners.add(listener);
        }
        return this;
    }

    @NonNull
    public RequestBuilder<TranscodeType> A0(@Nullable RequestListener<TranscodeType> listener) {
        return addListener(listener);
    }

    // ---- where to put it

    @NonNull
    public Target<TranscodeType> into(@NonNull ImageView view) {
        return TargetWrapper.of(build().into(view));
    }

    @NonNull
    public <Y extends com.bumptech.glide.request.target.Target<TranscodeType>> Y into(@NonNull Y target) {
        return build().into(target);
    }

    @NonNull
    public FutureTarget<TranscodeType> submit() {
        return build().submit();
    }

    @NonNull
    public FutureTarget<TranscodeType> submit(int width, int height) {
        return build().submit(width, height);
    }

    @NonNull
    public com.bumptech.glide.request.target.Target<TranscodeType> preload() {
        return build().preload();
    }

    @NonNull
    @Override
    public RequestBuilder<TranscodeType> clone() {
        RequestBuilder<TranscodeType> copy = super.clone();
        copy.request = request.clone();
        copy.listeners = new ArrayList<>(listeners);
        return copy;
    }

    /** The library's request with these options and listeners; the app's load listeners hear it begin. */
    private com.bumptech.glide.RequestBuilder<TranscodeType> build() {
        for (RequestLoadListener listener : Glide.loadListeners()) {
            listener.onLoadBegin(model);
        }
        return request.clone().apply(options).listener(new Bridge<>(new ArrayList<>(listeners)));
    }

    /** Hands the library's outcome to the load's listeners and to the app's load listeners. */
    private static final class Bridge<R> implements com.bumptech.glide.request.RequestListener<R> {

        private final List<RequestListener<R>> listeners;

        Bridge(List<RequestListener<R>> listeners) {
            this.listeners = listeners;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onLoadFailed(@Nullable com.bumptech.glide.load.engine.GlideException e, Object model,
                com.bumptech.glide.request.target.Target<R> target, boolean isFirstResource) {
            GlideException exception = GlideException.of(e);
            Target<R> wrapped = TargetWrapper.of(target);
            boolean handled = false;
            for (RequestListener<R> listener : listeners) {
                handled |= listener.onLoadFailed(exception, model, wrapped, isFirstResource);
            }
            for (RequestListener<Object> listener : Glide.loadListeners()) {
                handled |= listener.onLoadFailed(exception, model, (Target<Object>) (Target<?>) wrapped, isFirstResource);
            }
            return handled;
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onResourceReady(R resource, Object model, com.bumptech.glide.request.target.Target<R> target,
                com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
            DataSource source = DataSource.of(dataSource);
            Target<R> wrapped = TargetWrapper.of(target);
            boolean handled = false;
            for (RequestListener<R> listener : listeners) {
                handled |= listener.onResourceReady(resource, model, wrapped, source, isFirstResource);
            }
            for (RequestListener<Object> listener : Glide.loadListeners()) {
                handled |= listener.onResourceReady(resource, model, (Target<Object>) (Target<?>) wrapped, source,
                        isFirstResource);
            }
            return handled;
        }
    }
}
