/*
 * Puts a finished background bitmap into the presenter's mBgImg view.
 * PhotoTubeUnlockPresenterLoadBgOnResourceReadyClosure1x1 creates it with the bitmap returned from
 * ConnectionWaiter.a and passes it to Utils.runOnUiThread, so this class holds only the view
 * update.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;

import kotlin.jvm.internal.Intrinsics;

public final class PhotoTubeUnlockPresenter$loadBg$1$onResourceReady$1$doTask$1 extends SafeRunnable {
    public final Bitmap $bitmap;
    public final PhotoTubeUnlockPresenter this$0;

    public PhotoTubeUnlockPresenter$loadBg$1$onResourceReady$1$doTask$1(PhotoTubeUnlockPresenter photoTubeUnlockPresenter, Bitmap bitmap) {
        this.this$0 = photoTubeUnlockPresenter;
        this.$bitmap = bitmap;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, PhotoTubeUnlockPresenter$loadBg$1$onResourceReady$1$doTask$1.class, "1")) {
            return;
        }
        ImageView imageView = this.this$0.mBgImg;
        // Throws when mBgImg was never assigned, instead of setting a bitmap on nothing.
        if (imageView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBgImg");
            imageView = null;
        }
        imageView.setImageBitmap(this.$bitmap);
    }
}
