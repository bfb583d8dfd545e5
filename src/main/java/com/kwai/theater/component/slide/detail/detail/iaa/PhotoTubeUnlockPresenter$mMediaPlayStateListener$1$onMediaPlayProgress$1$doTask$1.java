/*
 * Calls the presenter's showLockTip.
 * PhotoTubeUnlockPresenterMMediaPlayStateListenerOnMediaPlayProgressClosure1x1 schedules it with
 * Utils.runOnUiThreadDelay and a delay of 200, after its own ad check has run.
 */
package com.kwai.theater.component.slide.detail.detail.iaa;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.utils.SafeRunnable;

public final class PhotoTubeUnlockPresenter$mMediaPlayStateListener$1$onMediaPlayProgress$1$doTask$1 extends SafeRunnable {
    public final PhotoTubeUnlockPresenter this$0;

    public PhotoTubeUnlockPresenter$mMediaPlayStateListener$1$onMediaPlayProgress$1$doTask$1(PhotoTubeUnlockPresenter photoTubeUnlockPresenter) {
        this.this$0 = photoTubeUnlockPresenter;
    }

    @Override
    public void doTask() {
        if (PatchProxy.applyVoid(this, PhotoTubeUnlockPresenter$mMediaPlayStateListener$1$onMediaPlayProgress$1$doTask$1.class, "1")) {
            return;
        }
        this.this$0.showLockTip();
    }
}
