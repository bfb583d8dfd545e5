/*
 * Image-load callback that starts the blur step once a bitmap arrives. onResourceReady does no
 * image work itself. It submits a BlurBgTask carrying the bitmap, root view and dialog to the
 * shared image-loader thread pool, so the blur runs on a pool thread and that task later updates
 * the dialog.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.kwad.sdk.glide.request.target.SimpleTarget;
import com.kwad.sdk.glide.request.transition.Transition;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.utility.threads.GlobalThreadPools;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LandscapeSpeedDialogSetBlurBgClosure1x2 extends SimpleTarget<Bitmap> {
    public final View rootView;
    public final LandscapeSpeedDialog dialog;

    public LandscapeSpeedDialogSetBlurBgClosure1x2(View view, LandscapeSpeedDialog landscapeSpeedDialog) {
        this.rootView = view;
        this.dialog = landscapeSpeedDialog;
    }

    @Override // com.kwad.sdk.glide.request.target.SimpleTarget
    public void onResourceReady(@NotNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        if (PatchProxy.applyVoidTwoRefs(resource, transition, this, LandscapeSpeedDialogSetBlurBgClosure1x2.class, "1")) {
            return;
        }
        // The bitmap reference goes into the task unchanged, so it must stay usable until the pool
        // runs the blur.
        GlobalThreadPools.forKsImageLoaderTask().submit(new BlurBgTask(resource, this.rootView, this.dialog));
    }
}
