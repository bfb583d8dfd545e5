/*
 * Loads an image from a URI into a Fresco drawee view. A request is built from the URI with an
 * optional resize hint, wrapped in a controller that reuses the view's current one, and installed
 * on the view. Each method except obtainListener first asks PatchProxy for a replacement result,
 * and uses it when that is not PatchProxyResult.class.
 */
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

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;

public class URLImageView extends SimpleDraweeView {

    public URLImageView(Context context) {
        super(context);
    }

    /**
     * Builds the request with bindUriRequest, then the controller with
     * buildControllerBuilderByRequest, and installs it. The request is returned to the caller;
     * callerContext may be null, as bindUrl passes.
     */
    public ImageRequest bindUri(@NonNull Uri uri, int preWidth, int preHeight, ControllerListener callerContext) {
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
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        // A resize hint is set only when both sizes are positive. bindUrl passes 0 and 0, so a
        // plain URL load gets no hint, and (200, 0) also gets none.
        if (preWidth > 0 && preHeight > 0) {
            imageRequestBuilder.setResizeOptions(new ResizeOptions(preWidth, preHeight));
        }
        return imageRequestBuilder.build();
    }

    public void bindUrl(@Nullable String url) {
        if (PatchProxy.applyVoidOneRefs(url, this, URLImageView.class, "1")) {
            return;
        }
        // A null URL detaches the current controller instead of being parsed.
        if (url == null) {
            setController(null);
        } else {
            bindUri(Uri.parse(url), 0, 0, null);
        }
    }

    public PipelineDraweeControllerBuilder buildControllerBuilderByRequest(ControllerListener<ImageInfo> spStore, ImageRequest imageRequest) {
        Object result = PatchProxy.applyTwoRefs(spStore, imageRequest, this, URLImageView.class, "4");
        if (result != PatchProxyResult.class) {
            return (PipelineDraweeControllerBuilder) result;
        }
        // Passing the current controller lets Fresco reuse it for the new request; the listener
        // goes through obtainListener first.
        return Fresco.newDraweeControllerBuilder()
                .setOldController(getController())
                .setImageRequest(imageRequest)
                .setControllerListener(obtainListener(spStore));
    }

    /**
     * Returns the listener unchanged, so the one given to bindUri is the one attached.
     */
    public ControllerListener<ImageInfo> obtainListener(ControllerListener<ImageInfo> spStore) {
        return spStore;
    }
}
