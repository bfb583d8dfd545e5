/*
 * Runs the per-progress lock checks of PhotoTubeUnlockPresenter. doTask calls showAdIfNeeded only
 * when neither the tube panel nor the welfare panel flag on the caller context's home page helper
 * is set. It then schedules showLockTip through a separate runnable with a delay of 200.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

public final class PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1 extends SafeRunnable {
    public final PhotoTubeUnlockPresenter this$0;

    public PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1(PhotoTubeUnlockPresenter photoTubeUnlockPresenter) {
        this.this$0 = photoTubeUnlockPresenter;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1.class, "1")) {
            return;
        }
        // The cast reaches mCallerContext on DetailBasePresenter; either panel being open skips
        // the ad check but not the tip below.
        if (!((DetailBasePresenter) this.this$0).mCallerContext.mHomePageHelper.mTubePanelShowing
                && !((DetailBasePresenter) this.this$0).mCallerContext.mHomePageHelper.mWelfarePanelShowing) {
            this.this$0.showAdIfNeeded();
        }
        Utils.runOnUiThreadDelay(new PhotoTubeUnlockPresenter$mMediaPlayStateListener$1$onMediaPlayProgress$1$doTask$1(this.this$0), 200);
    }
}
