package com.kwad.sdk.core.imageloader;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.load.resource.bitmap.RoundedCorners;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.response.model.AdTemplate;
import com.kwai.theater.framework.core.service.provider.SimpleImageLoader;

/**
 * The app's simple image loader (what the SDK's start puts under {@link SimpleImageLoader}): each
 * form loads through the SDK's Glide into the view, with the given placeholder, error image and
 * corner radius (none at 0); a fragment's loads follow its lifecycle.
 */
public enum ImageLoaderProxy implements SimpleImageLoader {
    INSTANCE;

    @Override
    public void load(ImageView imageView, Object source) {
        Glide.with(imageView.getContext()).load(source).into(imageView);
    }

    @Override
    public void load(@NonNull Context context, ImageView imageView, Object source,
            @DrawableRes int placeholderRes, @DrawableRes int errorRes) {
        Glide.with(context).load(source).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    @Override
    public void load(@NonNull KSFragment fragment, @NonNull String url, @NonNull ImageView imageView,
            @NonNull Drawable placeholder, @NonNull Drawable errorDrawable, float radius) {
        int roundingRadius = Math.round(radius);
        if (roundingRadius <= 0) {
            load(fragment, url, imageView, placeholder, errorDrawable);
            return;
        }
        Glide.with(fragment).load(url).placeholder(placeholder).error(errorDrawable)
                .transform(new RoundedCorners(roundingRadius)).into(imageView);
    }

    @Override
    public void load(@NonNull KSFragment fragment, @NonNull String url, @NonNull ImageView imageView,
            @NonNull Drawable placeholder, @NonNull Drawable errorDrawable) {
        Glide.with(fragment).load(url).placeholder(placeholder).error(errorDrawable).into(imageView);
    }

    @Override
    public void load(ImageView imageView, Object source, AdTemplate adTemplate) {
        load(imageView, source);
    }
}
