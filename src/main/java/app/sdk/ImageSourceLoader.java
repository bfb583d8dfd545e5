package app.sdk;

import android.content.Context;
import android.net.Uri;

import com.velbeno.image.drawee.drawable.CustomDrawableFactorySupplier;

import image.ImageSource;

public final class ImageSourceLoader {
    static {
        CustomDrawableFactorySupplier supplier = CustomDrawableFactorySupplier.DEFAULT;
    }

    public static ImageSource load(Context context, Uri uri) {
        return loadInternal(context, uri);
    }

    public static ImageSource loadInternal(Context context, Uri uri) {
        return null;
    }
}
