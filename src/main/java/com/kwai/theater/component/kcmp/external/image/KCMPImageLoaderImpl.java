/*
 * Loads images for KCMP components through Glide and reports each outcome to a completion
 * callback. loadImage checks its arguments and hands them to loadWithGlide. That method rejects
 * GIF URIs at once; otherwise it starts a Glide request into a CustomTarget sized from the load
 * options. The target turns Glide's success or failure callback into an ImageLoadResult. The only
 * state shared between calls is the Context kept from construction.
 */
package com.kwai.theater.component.kcmp.external.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import kotlin.jvm.functions.Function1;

import com.kwad.sdk.glide.Glide;
import com.kwad.sdk.glide.RequestBuilder;
import com.kwad.sdk.glide.request.target.CustomTarget;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.kcmp.component.kwui.android.component.image.external.IExternalImageLoader;
import com.kwai.kcmp.component.kwui.android.component.image.external.ImageLoadOptions;
import com.kwai.kcmp.component.kwui.android.component.image.external.ImageLoadResult;
import com.kwai.robust.PatchProxy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/**
 * Glide-based implementation of KCMP image loader
 */
public final class KCMPImageLoaderImpl implements IExternalImageLoader {
    /**
     * Context given at construction; each load passes it to Glide.with.
     */
    @NotNull
    private final Context context;
    
    public KCMPImageLoaderImpl(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;

    }
    
    private final void loadWithGlide(
        final Uri src,
        final ImageLoadOptions options,
        final Function1<? super ImageLoadResult, Unit> completion
        ) {
        // When the PatchProxy hook reports the call handled, nothing below runs and completion is
        // not invoked from here.
        if (PatchProxy.applyVoidThreeRefs(src, options, completion, this, KCMPImageLoaderImpl.class, "3")) {
            return;
        }

        // GIF images are not supported; detect them by file extension
        String uriStr = src.toString();
        Intrinsics.checkNotNullExpressionValue(uriStr, "src.toString()");
        // The match ignores case and looks at the whole URI string, so "a.GIF" is rejected but
        // "a.gif?w=100" is passed on to Glide.
        boolean isGif = StringsKt.endsWith(uriStr, ".gif", true);
        if (isGif) {
            // A GIF fails at once with no drawable, zero size and the message "GIF not supported",
            // and no Glide request is started.
            completion.invoke(
                new ImageLoadResult(false, null, 0, 0, "GIF not supported"));
            return;
        }
        int targetWidth = options.getTargetWidth();
        int targetHeight = options.getTargetHeight();
        RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(src);
        Intrinsics.checkNotNullExpressionValue(requestBuilder, "with(context).load(src)");
        // Fall back to 1 when no positive target size is given
        int width = targetWidth <= 0 ? 1 : targetWidth;
        int height = targetHeight > 0 ? targetHeight : 1;
        requestBuilder.into(new CustomTarget<Drawable>(width, height) {

            @Override
            public void onLoadFailed(@Nullable Drawable drawable) {
                if (PatchProxy.applyVoidOneRefs(drawable, this, getClass(), "1")) {
                    return;
                }
                // Failure reports false with zero size; the drawable Glide passes in, which may be
                // null, is forwarded as is.
                completion.invoke(new ImageLoadResult(false, drawable, 0, 0, "Load failed"));
            }

            @Override
            public void onResourceReady(@NotNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                if (PatchProxy.applyVoidTwoRefs(resource, transition, this, getClass(), "2")) {
                    return;
                }
                Intrinsics.checkNotNullParameter(resource, "resource");
                // Success reports the drawable's intrinsic size, not the requested target size;
                // Android gives -1 for a drawable with no intrinsic size.
                completion.invoke(new ImageLoadResult(true, resource, resource.getIntrinsicWidth(),
                        resource.getIntrinsicHeight(), null));
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }
        });

    }
    
    
    @Override 
    public void cancel(@NotNull Uri src) {
        if (PatchProxy.applyVoidOneRefs(src, this, KCMPImageLoaderImpl.class, "2")) {
            return;
        }
        Intrinsics.checkNotNullParameter(src, "src");
    }
    
    
    @Override 
    public void loadImage(@NotNull Uri src, @NotNull ImageLoadOptions options, @NotNull Function1<? super ImageLoadResult, Unit> completion) {
        if (PatchProxy.applyVoidThreeRefs(src, options, completion, this, KCMPImageLoaderImpl.class, "1")) {
            return;
        }
        Intrinsics.checkNotNullParameter(src, "src");
        Intrinsics.checkNotNullParameter(options, "options");
        Intrinsics.checkNotNullParameter(completion, "completion");

        loadWithGlide(src, options, completion);
    }
}
