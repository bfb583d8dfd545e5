/*
 * Supplies bitmaps for Lottie image assets by trying several sources in a fixed order and
 * returning the first non-null result. The order is the caller's bitmap map, a static fallback
 * fetcher, Fresco's disk cache, a base64 data URI held in asset.c(), and finally the app's assets
 * folder. Each of this class's own sources except the raw-data one resizes its result to asset.f()
 * by asset.d(). A miss on one source yields null, so fetchBitmap moves on to the next.
 */
package lottie.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;

import a6.a_2;

import j0.c_2;
import j0.t_2;

import q5.b_2;

import r5.e;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

public class CacheAssetsDelegate implements c_2 {
    private final Context context;
    private final String imagesFolder;

    private Map<String, Bitmap> bitmapCache;

    /**
     * Static, so one fetcher is shared by every instance; fetchBitmap consults it second, and only
     * when it is non-null.
     */
    private static BitmapFetcher fallbackFetcher;
    private static final String TAG = "CacheAssetsDelegate";

    public CacheAssetsDelegate(Context context, String imagesFolder, Map<String, Bitmap> bitmapCache) {
        this.context = context;
        this.imagesFolder = imagesFolder;
        this.bitmapCache = bitmapCache;
    }

    /**
     * Returns the same bitmap when its size already matches. Otherwise it returns a scaled copy
     * and recycles the input, so the caller must not touch the passed bitmap afterwards.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap.getWidth() == width && bitmap.getHeight() == height) {
            return bitmap;
        }
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        bitmap.recycle();
        return scaledBitmap;
    }

    /**
     * Marks the source as 160 dpi with density scaling allowed; used by the Fresco, raw-data and
     * asset-folder decodes.
     */
    public final BitmapFactory.Options createDecodeOptions() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = true;
        options.inDensity = 160;
        return options;
    }

    @Nullable
    public final Bitmap tryFetchFromFresco(t_2 asset){
       // Without this guard, the pipeline lookup below would call into a Fresco that was never set
       // up.
       if (!Fresco.hasBeenInitialized()) {
           return null;
       }

       Uri uri = Uri.parse(asset.c());
       // The lookup is keyed by the URI string of asset.c(). A non-null result provides, through
       // d(), a file that is decoded from disk.
       b_2 cachedImage = (b_2) Fresco.getImagePipelineFactory().n().d(new e(uri.toString()));
       if (cachedImage != null) {
         Bitmap decoded = BitmapFactory.decodeFile((cachedImage.d()).getAbsolutePath(),
       createDecodeOptions());
         // If decoding fails, the result is null; otherwise the bitmap is resized to asset.f() by
         // asset.d().
         return decoded == null ? null : scaleBitmap(decoded, asset.f(), asset.d());
       }
       return null;
    }


    /**
     * Fetch Asset from the file system
     * @param asset asset
     * @return Bitmap
     */
    @Nullable
    public final Bitmap tryFetchFromAssetFolder(t_2 asset) {
        InputStream is = null;
        try {
            // A null or empty folder is logged and rejected before any stream is opened.
            if (TextUtils.isEmpty(imagesFolder)) {
                a_2.H("CacheAssetsDelegate", "tryFetchFromAssetFolder: You must set an images folder before loading an image. Set " +
                        "it with LottieComposition#setImagesFolder or LottieDrawable#setImagesFolder");
                return null;
            }
            
            is = context.getAssets().open(imagesFolder + asset.c());
            Bitmap decoded = BitmapFactory.decodeStream(is, null, createDecodeOptions());
            return decoded == null ? null : scaleBitmap(decoded, asset.f(), asset.d());
        } catch (IOException e) {
            Log.w("LOTTIE", "Unable to open asset.", e);
            return null;
        } finally {
            // Runs on both success and failure. A failure to close is only printed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first entry, in the map's iteration order, whose key contains asset.c() and
     * whose value is non-null. Matching is by substring, so an asset.c() of "a.png" also matches a
     * key of "aa.png". The result is a fresh scaled copy, and unlike with scaleBitmap, the cached
     * bitmap is not recycled.
     */
    public final Bitmap tryFetchFromAssetsImageMap(t_2 asset) {
        if (bitmapCache == null || bitmapCache.isEmpty()) {
            return null;
        }

        for (Map.Entry<String, Bitmap> entry : bitmapCache.entrySet()) {
            if ((entry.getKey().contains(asset.b() + '/' + asset.c()) || entry.getKey().contains(asset.c()))
                    && entry.getValue() != null)
                return Bitmap.createScaledBitmap(entry.getValue(), asset.f(), asset.d(), true);
        }
        return null;
    }

    @Nullable
    public final Bitmap tryFetchFromRawData(t_2 asset) {
        String filename = asset.c();

        // Needs a "data:" prefix and "base64," after index 0. The payload is the text after the
        // first comma, so "data:image/png;base64,AAAA" decodes "AAAA".
        if (filename.startsWith("data:") && filename.indexOf("base64,") > 0) {
            // Contents look like a base64 data URI, with the format data:image/png;base64,<data>.
            byte[] data;
            try {
                data = Base64.decode(filename.substring(filename.indexOf(',') + 1), Base64.DEFAULT);
            } catch (IllegalArgumentException e) {
                Log.w("CacheAssetsDelegate", "LOTTIEdata URL did not have correct base64 format.", e);
                return null;
            }
            BitmapFactory.Options opts = createDecodeOptions();
            // This bitmap is not resized to asset.f() by asset.d().
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        }
        return null;
    }


    @Nullable
    @Override
    public Bitmap fetchBitmap(t_2 asset) {
        // A null asset or an empty asset.c() returns null before any source is tried.
        if (asset == null || TextUtils.isEmpty(asset.c())) {
            return null;
        }

        Bitmap bitmap = tryFetchFromAssetsImageMap(asset);
        if (bitmap != null) {
            Log.w(TAG, "tryFetchFromAssetsImageMap");
            return bitmap;
        }

        // A non-null bitmap from the shared fallback wins over Fresco, raw data and the assets
        // folder.
        if (fallbackFetcher != null) {
            final Bitmap bitmap1 = fallbackFetcher.fetchBitmap(asset);
            if (bitmap1 != null) {
                Log.w(TAG, "fetch bitmap from LottieBitmapFetcher");
                return bitmap1;
            }
        }

        bitmap = tryFetchFromFresco(asset);
        if (bitmap != null) {
            Log.w(TAG, "tryFetchByFresco");
            return bitmap;
        }

        bitmap = tryFetchFromRawData(asset);
        if (bitmap != null) {
            Log.w(TAG, "tryFetchFromRawData");
            return bitmap;
        }
        Log.w(TAG, "tryFetchFromAssetFolder");
        // This is the last source, so its result, even if null, is returned as is.
        return tryFetchFromAssetFolder(asset);
    }
}
