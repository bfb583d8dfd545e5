/*
 * Extends the pipeline's ImageRequest with a cache key, cache-key options, CDN width and height, a
 * listener extension and a CDN-transform flag, all fixed once constructed. The builder-based
 * constructor copies these from a KwaiImageRequestBuilder and stores an empty key, so getCacheKey
 * falls back to the source URI. The deprecated constructor takes an explicit key and leaves the
 * other extras at null, zero or false.
 */
package com.velbeno.image.request;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.velbeno.image.cache.CacheKeyOptions;
import com.velbeno.image.metrics.KwaiRequestListenerExt;

public class KwaiImageRequest extends ImageRequest {
    @NonNull
    private final String mCacheKey;
    @Nullable
    private final CacheKeyOptions mCacheKeyOptions;
    private final int mCdnWidth;
    private final int mCdnHeight;
    @Nullable
    private final KwaiRequestListenerExt mKwaiRequestListenerExt;
    private final boolean mCdnTransaformEnabled;
    @Deprecated
    public KwaiImageRequest(ImageRequestBuilder builder,@NonNull String cacheKey) {
        super(builder);
        this.mCacheKey = cacheKey;
        mCacheKeyOptions = null;
        mCdnWidth = 0;
        mCdnHeight = 0;
        mKwaiRequestListenerExt = null;
        mCdnTransaformEnabled = false;
    }

    public KwaiImageRequest(@NonNull  KwaiImageRequestBuilder builder) {
        super(builder.getOption());
        // With an empty key, getCacheKey reports the source URI string, which buildRequest has
        // already finalised, including any CDN transform.
        this.mCacheKey = "";
        mCacheKeyOptions = builder.getCacheKeyOptionsOrDefault();
        mCdnWidth = builder.getCdnWidth();
        mCdnHeight = builder.getCdnHeight();
        mKwaiRequestListenerExt = builder.getKwaiRequestListenerExt();
        mCdnTransaformEnabled = builder.isCdnTransformRequest();

    }

    @NonNull
    public String getCacheKey() {
        // When the PatchProxy hook returns anything other than the PatchProxyResult.class
        // sentinel, that value is returned instead of running the body below.
        Object object = PatchProxy.apply(this, KwaiImageRequest.class, "1");
        if (object != PatchProxyResult.class) {
            return (String) object;
        }
        // TextUtils.isEmpty is true for both null and "", so requests made through the builder
        // constructor take the URI branch.
        if (!TextUtils.isEmpty(mCacheKey)) {
            return mCacheKey;
        } else {
            return getSourceUri().toString();
        }
    }

    @Nullable
    public CacheKeyOptions getCacheKeyOptions() {
        return mCacheKeyOptions;
    }

    public int getCdnHeight() {
        return mCdnHeight;
    }

    public int getCdnWidth() {
        return mCdnWidth;
    }

    @Nullable
    public KwaiRequestListenerExt getKwaiRequestListenerExt() {
        return mKwaiRequestListenerExt;
    }

    public boolean isCdnTransaformEnabled() {
        return mCdnTransaformEnabled;
    }

}
