package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.kwad.sdk.core.imageloader.core.DisplayOptions;
import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.request.RequestListener;
import com.kwai.theater.framework.core.service.ServiceProvider;

/**
 * Loads an image into the image loader's cache with no view to show it in, so that a later show of
 * the same url is quick (the continue-watch card loads its cover this way before it grows); the
 * listener, when given, hears whether the load succeeded. A view's image is loaded into it from
 * its url, with the options' loading, failure and empty pictures when given.
 */
public final class ImageLoaderHelper {

    private ImageLoaderHelper() {
    }

    public static void loadImage(@Nullable String url, @Nullable RequestListener<Drawable> listener) {
        Context context = ServiceProvider.getAppContext();
        if (TextUtils.isEmpty(url) || context == null) {
            return;
        }
        Glide.with(context).load(url).listener(listener).preload();
    }

    public static void loadImage(@Nullable ImageView imageView, @Nullable String url) {
        if (imageView == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoaderProxy.INSTANCE.load(imageView, url);
    }

    public static void loadImage(@Nullable ImageView imageView, @Nullable String url,
            @Nullable DisplayOptions options) {
        if (imageView == null) {
            return;
        }
        if (options == null) {
            loadImage(imageView, url);
            return;
        }
        Context context = imageView.getContext();
        Drawable loading = options.resolveLoadingDrawable(context.getResources());
        Drawable fail = options.resolveFailDrawable(context.getResources());
        if (TextUtils.isEmpty(url)) {
            imageView.setImageDrawable(options.resolveEmptyDrawable(context.getResources()));
            return;
        }
        Glide.with(context).load(url).placeholder(loading).error(fail).into(imageView);
    }
}
