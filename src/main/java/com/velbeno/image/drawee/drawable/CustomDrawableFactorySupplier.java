/*
 * Supplies a drawable factory for a given context and URI; the DEFAULT instance delegates to
 * ImageSourceLoader.load through a method reference.
 */
package com.velbeno.image.drawee.drawable;

import android.content.Context;
import android.net.Uri;

import com.facebook.imagepipeline.drawable.DrawableFactory;

import app.sdk.ImageSourceLoader;

public interface CustomDrawableFactorySupplier {
    CustomDrawableFactorySupplier DEFAULT = ImageSourceLoader::load;

    DrawableFactory getCustomDrawableFactoryByUri(Context context, Uri uri);
}
