/*
 * Offers a static load(Context, Uri) that forwards to loadInternal, which returns null, so callers
 * get no DrawableFactory from it; loading the class reads CustomDrawableFactorySupplier.DEFAULT,
 * which forces that class to initialize.
 */
package app.sdk;

import android.content.Context;
import android.net.Uri;

import com.velbeno.image.drawee.drawable.CustomDrawableFactorySupplier;

import com.facebook.imagepipeline.drawable.DrawableFactory;

public final class ImageSourceLoader {
    static {
        CustomDrawableFactorySupplier supplier = CustomDrawableFactorySupplier.DEFAULT;
    }

    public static DrawableFactory load(Context context, Uri uri) {
        return loadInternal(context, uri);
    }

    public static DrawableFactory loadInternal(Context context, Uri uri) {
        return null;
    }
}
