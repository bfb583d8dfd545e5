/*
 * Collects an ordered list of image sources of mixed kinds (CDNUrl, Uri, String) and turns them
 * into KwaiImageRequests through one KwaiImageRequestBuilder seeded from this group's base
 * options. buildFirstNonNullRequest treats the list as a fallback chain and returns the first
 * source that builds without a KwaiImageBuilderException. buildRequests builds one request per
 * source, applying resize, postprocessor, force-static and CDN-transform settings to each and
 * dropping failures. The add methods ignore a null argument, but null elements inside arrays or
 * collections are stored and skipped only at build time.
 */
package com.velbeno.image.request;

import android.net.Uri;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.framework.popup.annotation.API;
import com.kwai.theater.framework.popup.annotation.APIAccessLevel;
import com.velbeno.gifshow.model.CDNUrl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import com.facebook.imagepipeline.common.ResizeOptions;

@API(level = APIAccessLevel.PUBLIC)
public class KwaiImageRequestGroupBuilder extends BaseImageRequestBuilder<KwaiImageRequestGroupBuilder> {
    private boolean mForceStaticImage;
    /**
     * Holds CDNUrl, Uri and String sources in insertion order; elements of any other type,
     * including nulls, are skipped when building.
     */
    private List<Object> mImageSource;
    public KwaiImageRequestGroupBuilder() {
        // If the PatchProxy hook handles the call, construction returns early and the body below
        // does not run.
        if (PatchProxy.applyVoid(this, KwaiImageRequestGroupBuilder.class, "2")) {
            return;
        }
        mForceStaticImage = false;
        mImageSource = new ArrayList<>();
    }

    public static KwaiImageRequestGroupBuilder create(){
        Object object = PatchProxy.apply(null, KwaiImageRequestGroupBuilder.class, "1");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        return new KwaiImageRequestGroupBuilder();
    }

    public KwaiImageRequestGroupBuilder addCdnUrl(CDNUrl cdnUrl) {
        Object object = PatchProxy.applyOneRefs(cdnUrl, this, KwaiImageRequestGroupBuilder.class, "5");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        // A null single source is dropped here, unlike null elements inside arrays or collections,
        // which are kept and skipped later.
        if (cdnUrl != null) {
            mImageSource.add(cdnUrl);
        }
        return this;
    }

    public KwaiImageRequestGroupBuilder addCdnUrls(CDNUrl[] urls) {
        Object object = PatchProxy.applyOneRefs(urls, this, KwaiImageRequestGroupBuilder.class, "3");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (urls != null) {
            Collections.addAll(mImageSource, urls);
        }
        return this;
    }

    public KwaiImageRequestGroupBuilder addUri(Uri uri) {
        Object object = PatchProxy.applyOneRefs(uri, this, KwaiImageRequestGroupBuilder.class, "8");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (uri != null) {
            mImageSource.add(uri);
        }
        return this;
    }

    public KwaiImageRequestGroupBuilder addUris(Uri[] uris) {
        Object object = PatchProxy.applyOneRefs(uris, this, KwaiImageRequestGroupBuilder.class, "6");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (uris != null) {
            mImageSource.addAll(Arrays.asList(uris));
        }
        return this;
    }

    public KwaiImageRequestGroupBuilder addUrl(String url) {
        Object object = PatchProxy.applyOneRefs(url, this, KwaiImageRequestGroupBuilder.class, "11");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (url != null) {
            mImageSource.add(url);
        }
        return this;
    }

    public KwaiImageRequestGroupBuilder addUrls(String[] urls) {
        Object object = PatchProxy.applyOneRefs(urls, this, KwaiImageRequestGroupBuilder.class, "9");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (urls != null) {
            // Delegates to the Collection overload, which appends every element as given.
            addUrls(Arrays.asList(urls));
        }
        return this;
    }

    public KwaiImageRequest buildFirstNonNullRequest() {
        Object object = PatchProxy.apply(this, KwaiImageRequestGroupBuilder.class, "13");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequest) object;
        }

        // One builder, seeded with this group's base options, is reused throughout; each setter
        // call replaces the previous source.
        final KwaiImageRequestBuilder builder = new KwaiImageRequestBuilder(this);
        builder.setForceStaticImage(mForceStaticImage);
        // Sources are tried in insertion order, so the first one added has priority; e.g. a list
        // of a bad url followed by a Uri falls back to the Uri.
        for (int i = 0; i < mImageSource.size(); i++) {
            Object source = mImageSource.get(i);
            if (source instanceof CDNUrl) {
                builder.setCdnUrl((CDNUrl) source);
            } else if (source instanceof Uri) {
                builder.setUri((Uri) source);
            } else if (source instanceof String) {
                builder.setUrl((String) source);
            } else {
                continue;
            }
            try {
                return builder.buildRequest();
            } catch (KwaiImageBuilderException e) {
                // A failure is printed and the next source is tried. Null is returned when the
                // list is empty or every source fails.
                e.printStackTrace();
            }
        }
        return null;
    }

    public KwaiImageRequest[] buildRequests() {
        Object object = PatchProxy.apply(this, KwaiImageRequestGroupBuilder.class, "12");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequest[]) object;
        }

        final List<KwaiImageRequest> imageRequests = new ArrayList<>(mImageSource.size());
        final KwaiImageRequestBuilder builder = new KwaiImageRequestBuilder(this);
        final ResizeOptions blurResizeOptions = getResizeOptions();
        // With no resize options, width and height are 0, so the check below does not set a
        // resize.
        int blurResizeWidth = blurResizeOptions!=null ? blurResizeOptions.width : 0;
        int blurResizeHeight = blurResizeOptions!=null ? blurResizeOptions.height : 0;
        float blurMinScale = blurResizeOptions!=null ? blurResizeOptions.maxBitmapSize : 2048.0F;
        for (int i = 0; i < mImageSource.size(); i++) {
            Object source = mImageSource.get(i);
            if (source instanceof CDNUrl) {
                builder.setCdnUrl((CDNUrl) source);
            } else if (source instanceof Uri) {
                builder.setUri((Uri) source);
            } else if (source instanceof String) {
                builder.setUrl((String) source);
            } else {
                continue;
            }
            try {
                // A resize is set only when both dimensions are positive, and it carries the
                // group's own maxBitmapSize.
                if (blurResizeWidth > 0 && blurResizeHeight > 0) {
                    builder.setResizeOptions(new ResizeOptions(blurResizeWidth, blurResizeHeight, blurMinScale));
                }
                // These settings are reapplied for every source because the shared builder carries
                // its options, including decode options forced by an earlier build, into the next
                // one.
                builder.setPostprocessor(getPostprocessor());
                builder.setForceStaticImage(mForceStaticImage);
                builder.setCdnTransform(getCdnTransformOp());
                final KwaiImageRequest request = builder.buildRequest();
                imageRequests.add(request);
            } catch (KwaiImageBuilderException e) {
                // A source that fails is dropped rather than leaving a null slot in the result.
                e.printStackTrace();
            }
        }

        // The array keeps source order minus skipped or failed entries, and it is empty rather
        // than null when nothing builds.
        return imageRequests.toArray(new KwaiImageRequest[0]);
    }

    public KwaiImageRequestGroupBuilder addUrls(Collection<String> count) {
        Object object = PatchProxy.applyOneRefs(count, this, KwaiImageRequestGroupBuilder.class, "10");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (count != null) {
            // Elements are added as given, so null strings stay in the list and are skipped at
            // build time.
            mImageSource.addAll(count);
        }
        return this;
    }

    @Override
    public KwaiImageRequestGroupBuilder setForceStaticImage(boolean forceStaticImage) {
        mForceStaticImage = forceStaticImage;
        return this;
    }

    public KwaiImageRequestGroupBuilder addCdnUrls(Collection<CDNUrl> count) {
        Object object = PatchProxy.applyOneRefs(count, this, KwaiImageRequestGroupBuilder.class, "4");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (count != null) {
            mImageSource.addAll(count);
        }
        return this;
    }

    public KwaiImageRequestGroupBuilder addUris(Collection<Uri> count) {
        Object object = PatchProxy.applyOneRefs(count, this, KwaiImageRequestGroupBuilder.class, "7");
        if (object != PatchProxyResult.class) {
            return (KwaiImageRequestGroupBuilder) object;
        }
        if (count != null) {
            mImageSource.addAll(count);
        }
        return this;
    }

}
