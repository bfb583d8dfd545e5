/*
 * Builds a KwaiImageRequest from one of three source kinds: a CDNUrl, a string url or a Uri, with
 * each setter clearing the other two. buildRequest validates the source and resolves it to a Uri,
 * using a sized CDN url when a CDN width is set and preferring a local file named in a url
 * fragment. It then writes that Uri into the wrapped mOption, adjusts decode options for
 * force-static and RGB_565, optionally rewrites the URI for a CDN transform, and finally builds a
 * request that reads further settings back from this builder.
 */
package com.velbeno.image.request;

import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.model.CDNUrl;
import com.velbeno.image.ImageManager;
import com.velbeno.image.cache.CacheKeyOptions;

import g8.c_2;

import java.io.File;

import com.facebook.imagepipeline.common.ImageDecodeOptions;

@API(level = APIAccessLevel.PUBLIC)
public class KwaiImageRequestBuilder extends BaseImageRequestBuilder<KwaiImageRequestBuilder> {
    /**
     * These are the image sources; the setters keep at most one of them non-null, and the last one
     * set wins.
     */
    private CDNUrl mCdnUrl;
    private Uri mUri;
    private String mUrl;
    private boolean mForceStaticImage;
    public KwaiImageRequestBuilder() {
        // If the PatchProxy hook handles the call, the constructor returns early; otherwise the
        // body runs as written.
        if (PatchProxy.applyVoid(this, KwaiImageRequestBuilder.class, "6")) {
            return;
        }
        mForceStaticImage = false;
    }

    // Exactly one of CDN url, url or uri must be set.
    private void checkValid() {
        if (PatchProxy.applyVoid(this, KwaiImageRequestBuilder.class, "13")) {
            return;
        }
        int count = 0;
        if (mCdnUrl != null) {
            count++;
        }
        if (mUrl != null) {
            count++;
        }
        if (mUri != null) {
            count++;
        }
        if (count > 1) {
            throw new KwaiImageBuilderException("More than one image source");
        } else if (count <= 0) {
            throw new KwaiImageBuilderException("No image source");
        }
    }

    @NonNull
    public static KwaiImageRequestBuilder fromBuilder(@NonNull ImageRequestBuilder builder) {
        Object object = PatchProxy.applyOneRefs(builder, null, KwaiImageRequestBuilder.class, "4");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestBuilder) object;
        }
        // The wrapped builder keeps its options, and its own source URI becomes this builder's Uri
        // source.
        return new KwaiImageRequestBuilder(builder).setUri(builder.getSourceUri());
    }

    @NonNull
    public static KwaiImageRequestBuilder fromCDNUrl(CDNUrl cdnUrl) {
        Object object = PatchProxy.applyOneRefs(cdnUrl, null, KwaiImageRequestBuilder.class, "1");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestBuilder) object;
        }
        return new KwaiImageRequestBuilder().setCdnUrl(cdnUrl);
    }

    @NonNull
    public static KwaiImageRequestBuilder fromRequest(@NonNull KwaiImageRequest request) {
        Object object = PatchProxy.applyOneRefs(request, null, KwaiImageRequestBuilder.class, "5");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestBuilder) object;
        }
        // The two CDN dimensions collapse to the larger one, e.g. 300 by 500 becomes
        // setCdnSize(500). The source is the request's final URI, so a CDN url or transform
        // already applied is carried over as a plain Uri.
        return new KwaiImageRequestBuilder(ImageRequestBuilder.fromRequest(request))
                .setCacheChoice(request.getCacheChoice())
                .setCdnSize(Math.max(request.getCdnWidth(), request.getCdnHeight()))
                .setUri(request.getSourceUri());
    }

    @NonNull
    public static KwaiImageRequestBuilder fromUri(Uri uri) {
        Object object = PatchProxy.applyOneRefs(uri, null, KwaiImageRequestBuilder.class, "3");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestBuilder) object;
        }
        return new KwaiImageRequestBuilder().setUri(uri);
    }

    @NonNull
    public static KwaiImageRequestBuilder fromUrl(String url) {
        Object object = PatchProxy.applyOneRefs(url, null, KwaiImageRequestBuilder.class, "2");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestBuilder) object;
        }
        return new KwaiImageRequestBuilder().setUrl(url);
    }

    private KwaiImageDecodeOptionsBuilder getDecodeOptionsBuilderFromOption(ImageRequestBuilder builder) {
        Object object = PatchProxy.applyOneRefs(builder, this, KwaiImageRequestBuilder.class, "10");
        if (object != PatchProxyResult.class) {
            return (KwaiImageDecodeOptionsBuilder) object;
        }
        // Seeding from the existing decode options means forced settings are added on top of them
        // instead of discarding them.
        KwaiImageDecodeOptionsBuilder newBuilder = new KwaiImageDecodeOptionsBuilder();
        ImageDecodeOptions decodeOptions = builder.getImageDecodeOptions();
        if (decodeOptions != null) {
            newBuilder.setFrom(decodeOptions);
        }
        return newBuilder;
    }

    // A fragment naming an existing, non-empty local file takes precedence over the url.
    private Uri parseUrl(String uriStr) {
        Object object = PatchProxy.applyOneRefs(uriStr, this, KwaiImageRequestBuilder.class, "11");
        if (object != PatchProxyResult.class) {
            return (Uri) object;
        }
        // Example: a url ending in #/data/x.jpg yields the fragment /data/x.jpg. If that file
        // exists with nonzero length, a file Uri for it is returned; otherwise the parsed url is
        // returned, fragment and all.
        final Uri uri = Uri.parse(uriStr);
        String filePath = uri.getFragment();
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            if (file.exists() && file.length() > 0) {
                return Uri.fromFile(file);
            }
        }
        return uri;
    }

    public KwaiImageRequest buildRequest() throws KwaiImageBuilderException {
        Object object = PatchProxy.apply(this, KwaiImageRequestBuilder.class, "9");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequest) object;
        }
        // checkValid throws before anything is written into mOption, so a failed check leaves the
        // options untouched.
        checkValid();
        Uri uri = null;
        if (mCdnUrl != null) {
            // Only the width selects the sized CDN url; with width 0 the plain url is used
            // whatever the height is.
            String url = mCdnWidth > 0 ? mCdnUrl.getSpecialSizeUrl(mCdnWidth) : mCdnUrl.getUrl();
            try {
                uri = parseUrl(url);
            } catch (Exception e) {
                // Any exception while resolving is rethrown as KwaiImageBuilderException carrying
                // the url text, which the group builder catches per source.
                throw new KwaiImageBuilderException("cdn url error " + url, e);
            }
        } else if (mUrl != null) {
            try {
                uri = parseUrl(mUrl);
            } catch (Exception e) {
                throw new KwaiImageBuilderException("url error " + mUrl, e);
            }
        } else {
            uri = mUri;
        }
        if (uri == null) {
            throw new KwaiImageBuilderException("no valid uri");
        } else {
            // The source must be set first, because the CDN transform below reads it back through
            // getSourceUri.
            mOption.setSource(uri);
            // Decode options are replaced only when something was forced; otherwise any existing
            // ones stay as they were.
            boolean setOptions = false;
            KwaiImageDecodeOptionsBuilder decodeOptions = getDecodeOptionsBuilderFromOption(mOption);
            if (mForceStaticImage) {
                decodeOptions.setForceStaticImage(true)
                        .setDecodePreviewFrame(true);
                setOptions = true;
            }
            // The RGB_565 setting is skipped while mOption.j() is a c_2, even when the global
            // switch is on.
            if (!(mOption.j() instanceof c_2) && ImageManager.isForceRGB565()) {
                decodeOptions.setBitmapConfig(Bitmap.Config.RGB_565);
                setOptions = true;
            }
            if (setOptions) {
                mOption.setImageDecodeOptions(decodeOptions.build());
            }
            if (isCdnTransformRequest()) {
                // The transform URI is derived from the already resolved source, so a local file
                // found through a url fragment is transformed too.
                final Uri uri2 = getCdnTransformUri(mOption.getSourceUri(), getCdnTransformOp());
                mOption.setSource(uri2);
            }
        }
        // The request constructor reads cache-key options, CDN size, listener and transform flag
        // back from this builder, so these must be set before this call.
        return new KwaiImageRequest(this);
    }

    public CacheKeyOptions getCacheKeyOptionsOrDefault() {
        Object object = PatchProxy.apply(this, KwaiImageRequestBuilder.class, "12");
        if (object != PatchProxyResult.class) {
            return (CacheKeyOptions) object;
        }
        // Explicit options win. Otherwise a CDN source with both sizes positive gets
        // PATH_CDN_SIZE, and anything else gets the ImageManager default; e.g. a CDN url at 300 by
        // 0 falls through to the default.
        if (mCacheKeyOptions != null) {
            return mCacheKeyOptions;
        } else if (mCdnUrl != null && mCdnWidth > 0 && mCdnHeight > 0) {
            return CacheKeyOptions.PATH_CDN_SIZE;
        } else {
            return ImageManager.getDefaultCacheKeyOptions();
        }
    }

    public KwaiImageRequestBuilder setCdnUrl(CDNUrl url) {
        // Clearing the other two sources keeps the one-source rule. Passing null leaves no source
        // at all, so buildRequest then throws.
        mCdnUrl = url;
        mUri = null;
        mUrl = null;
        return this;
    }

    public KwaiImageRequestBuilder setUri(Uri uri) {
        mUri = uri;
        mCdnUrl = null;
        mUrl = null;
        return this;
    }

    public KwaiImageRequestBuilder setUrl(String url) {
        mUrl = url;
        mCdnUrl = null;
        mUri = null;
        return this;
    }

    @Override
    public KwaiImageRequestBuilder setForceStaticImage(boolean forceStaticImage) {
        // The value is stored here and applied in buildRequest as force-static plus preview-frame
        // decoding.
        mForceStaticImage = forceStaticImage;
        return this;
    }

    public KwaiImageRequestBuilder(@NonNull ImageRequestBuilder builder) {
        super(builder);
        // The hook runs after super(builder), so the base options are copied even when the hook
        // short-circuits.
        if (PatchProxy.applyVoidOneRefs(builder, this, KwaiImageRequestBuilder.class, "7")) {
            return;
        }
        mForceStaticImage = false;
    }

    public KwaiImageRequestBuilder(@NonNull BaseImageRequestBuilder builder) {
        super(builder);
        if (PatchProxy.applyVoidOneRefs(builder, this, KwaiImageRequestBuilder.class, "8")) {
            return;
        }
        mForceStaticImage = false;
    }
}
