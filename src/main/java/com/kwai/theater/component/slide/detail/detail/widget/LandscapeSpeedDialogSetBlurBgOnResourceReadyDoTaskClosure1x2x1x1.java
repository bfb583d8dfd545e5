/*
 * Puts a bitmap supplied at construction into the owning dialog's background image view, running
 * through SafeRunnable's doTask.
 */
package com.kwai.theater.component.slide.detail.detail.widget;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;

import kotlin.jvm.internal.Intrinsics;

public final class LandscapeSpeedDialogSetBlurBgOnResourceReadyDoTaskClosure1x2x1x1 extends SafeRunnable {
   /**
    * The bitmap to display, captured once in the constructor.
    */
   public final Bitmap $blurredBitmap;
   public final LandscapeSpeedDialog this$0;

   public LandscapeSpeedDialogSetBlurBgOnResourceReadyDoTaskClosure1x2x1x1(LandscapeSpeedDialog dialog, Bitmap bitmap) {
      this.this$0 = dialog;
      this.$blurredBitmap = bitmap;
   }

   @Override
   public void doTask() {
      if (!PatchProxy.applyVoid(this, LandscapeSpeedDialogSetBlurBgOnResourceReadyDoTaskClosure1x2x1x1.class, "1")) {
         // mBlurImg is assigned in setBlurBg before the image load starts; had it not been set,
         // this read would throw UninitializedPropertyAccessException.
         ImageView blurImg = this.this$0.mBlurImg;
         ImageView imageView = blurImg;
         if (blurImg == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mBlurImg");
            imageView = null;
         }

         imageView.setImageBitmap(this.$blurredBitmap);
      }
   }
}
