package com.kwai.yoda.view;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;

import k7.b_2;

import l8.d_2;

import r7.e;

import s8.g_2;

/**
 * Image view that loads its picture from a Uri through a Fresco request. Each bind reuses the
 * previous controller.
 */
public class URLImageView extends e {

    public URLImageView(Context context) {
        super(context);
    }

    /**
     * Builds the request, installs a controller for it and returns the request to the caller. If a
     * patch handles the call, the patch's result is returned instead.
     */
    public ImageRequest bindUri(@NonNull Uri uri, int preWidth, int preHeight, b_2 callerContext) {
        if (PatchProxy.isSupport(URLImageView.class)) {
            Object result = PatchProxy.applyFourRefs(uri, preWidth, preHeight, callerContext, this, URLImageView.class, "2");
            if (result != PatchProxyResult.class) {
                return (ImageRequest) result;
            }
        }
        ImageRequest request = bindUriRequest(uri, preWidth, preHeight);
        setController(buildControllerBuilderByRequest(callerContext, request).build());
        return request;
    }

    public ImageRequest bindUriRequest(@NonNull Uri uri, int preWidth, int preHeight) {
        Object result = PatchProxy.applyObjectIntInt(URLImageView.class, "3", this, uri, preWidth, preHeight);
        if (result != PatchProxyResult.class) {
            return (ImageRequest) result;
        }
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.v(uri);
        // A resize hint is set only when both sizes are positive. bindUrl passes 0 and 0, so its
        // images get no hint.
        if (preWidth > 0 && preHeight > 0) {
            imageRequestBuilder.H(new d_2(preWidth, preHeight));
        }
        return imageRequestBuilder.a();
    }

    public void bindUrl(@Nullable String url) {
        if (PatchProxy.applyVoidOneRefs(url, this, URLImageView.class, "1")) {
            return;
        }
        // A null url clears the controller, which removes the current image, instead of parsing
        // the url.
        if (url == null) {
            setController(null);
        } else {
            bindUri(Uri.parse(url), 0, 0, null);
        }
    }

    public f7.d_2 buildControllerBuilderByRequest(b_2<g_2> spStore, ImageRequest imageRequest) {
        Object result = PatchProxy.applyTwoRefs(spStore, imageRequest, this, URLImageView.class, "4");
        if (result != PatchProxyResult.class) {
            return (f7.d_2) result;
        }
        // Passing the old controller lets Fresco reuse it for the new request.
        return Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(imageRequest)
                .setControllerListener(obtainListener(spStore));
    }

    /**
     * Subclasses can override this hook. By default the listener is the caller context, which
     * bindUrl passes as null.
     */
    public b_2<g_2> obtainListener(b_2<g_2> spStore) {
        return spStore;
    }
}
