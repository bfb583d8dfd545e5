package com.kwai.theater.component.base.detail;

import android.graphics.Bitmap;
import android.util.LruCache;

import androidx.annotation.Nullable;

/**
 * The covers of the recommended slide's first videos, downloaded and decoded ahead at a cold start
 * (RecSlidePreRequestManager) so that the first page shows its cover at once: kept by URL, the
 * least recently used dropped beyond a few megabytes; the page that shows a cover takes it out.
 */
public final class CoverBitmapCache {

    private static final int MAX_BYTES = 8 * 1024 * 1024;

    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(MAX_BYTES) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private CoverBitmapCache() {
    }

    public static void put(String url, Bitmap bitmap) {
        if (url != null && bitmap != null) {
            CACHE.put(url, bitmap);
        }
    }

    /** The cover of the URL, left in the cache; null when there is none. */
    @Nullable
    public static Bitmap get(String url) {
        return url == null ? null : CACHE.get(url);
    }

    /** The cover of the URL, taken out of the cache; null when there is none. */
    @Nullable
    public static Bitmap take(String url) {
        return url == null ? null : CACHE.remove(url);
    }
}
