/*
 * Image loading interface with overloads for a bare view, for a context-scoped load with
 * placeholder and error resource ids, for fragment-scoped URL loads with placeholder and error
 * drawables and an optional corner radius, and for a load tied to an ad template.
 */
package com.kwai.theater.framework.core.service.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.framework.core.response.model.AdTemplate;

public interface SimpleImageLoader {
    void load(ImageView imageView, Object source);


    void load(@NonNull Context context, ImageView imageView, Object source, @DrawableRes int placeholderRes, @DrawableRes int errorRes);

    /**
     * Same as the five-argument fragment overload below, but it adds a corner radius.
     */
    void load(@NonNull KSFragment fragment, @NonNull String url, @NonNull ImageView imageView, @NonNull Drawable placeholder, @NonNull Drawable errorDrawable, float radius);

    void load(@NonNull KSFragment fragment, @NonNull String url, @NonNull ImageView imageView, @NonNull Drawable placeholder, @NonNull Drawable errorDrawable);

    void load(ImageView imageView, Object source, AdTemplate adTemplate);
}
