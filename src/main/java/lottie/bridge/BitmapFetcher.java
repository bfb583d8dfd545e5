/*
 * Contract for returning a bitmap for an asset, or null.
 */
package lottie.bridge;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import j0.t_2;

public interface BitmapFetcher {
    @Nullable
    Bitmap fetchBitmap(t_2 asset);
}
