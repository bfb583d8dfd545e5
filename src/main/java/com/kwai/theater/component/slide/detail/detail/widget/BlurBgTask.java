/*
 * Blurs a loaded bitmap off the UI thread, then hands the result to the dialog on the UI thread.
 * The task holds the source bitmap, a view used only for its context, and the target dialog.
 * doTask blurs the bitmap, then posts a closure that carries the dialog and the blurred bitmap.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.kwad.sdk.core.imageloader.utils.BitmapBlurUtils;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

public final class BlurBgTask extends SafeRunnable {
    public final Bitmap resource;
    public final View rootView;
    public final LandscapeSpeedDialog dialog;

    public BlurBgTask(Bitmap bitmap, View rootView, LandscapeSpeedDialog dialog) {
        this.resource = bitmap;
        this.rootView = rootView;
        this.dialog = dialog;
    }

    @Override // com.kwai.theater.framework.core.utils.SafeRunnable
    public void doTask() {
        if (PatchProxy.applyVoid(this, BlurBgTask.class, "1")) {
            return;
        }
        // The 40 dp value is converted to pixels with the root view's display density before it is
        // passed to the blur.
        final Bitmap blurRadius = BitmapBlurUtils.blur(this.resource, ViewUtils.dip2px(this.rootView.getContext(), 40.0f), false);
        Utils.runOnUiThread(new LandscapeSpeedDialogSetBlurBgOnResourceReadyDoTaskClosure1x2x1x1(this.dialog, blurRadius));
    }
}
