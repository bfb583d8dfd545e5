/*
 * Turns the loaded background bitmap into the one that is shown and hands the view update on.
 * doTask passes the bitmap, 20 dp converted to pixels for this presenter's context, and false to
 * ConnectionWaiter.a. It then wraps the result in the runnable that sets mBgImg and gives that
 * runnable to Utils.runOnUiThread.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.graphics.Bitmap;

import com.kwad.sdk.core.imageloader.utils.ConnectionWaiter;
import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.kwai.theater.utility.ViewUtils;

public final class PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1 extends SafeRunnable {
    public final Bitmap $resource;
    public final PhotoTubeUnlockPresenter this$0;

    public PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1(Bitmap bitmap, PhotoTubeUnlockPresenter photoTubeUnlockPresenter) {
        this.$resource = bitmap;
        this.this$0 = photoTubeUnlockPresenter;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1.class, "1")) {
            return;
        }
        final Bitmap bitmap = ConnectionWaiter.a(this.$resource, ViewUtils.dip2px(this.this$0.getContext(), 20.0f), false);
        Utils.runOnUiThread(new PhotoTubeUnlockPresenter$loadBg$1$onResourceReady$1$doTask$1(this.this$0, bitmap));
    }
}
