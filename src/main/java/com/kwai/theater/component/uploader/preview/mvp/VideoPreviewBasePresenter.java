/*
 * Gives preview presenters a typed view of the shared caller context by casting the generic
 * context to VideoPreviewCallerContext when they are bound.
 */
package com.kwai.theater.component.uploader.preview.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.framework.core.mvp.Presenter;

public class VideoPreviewBasePresenter extends Presenter {
    public VideoPreviewCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, VideoPreviewBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The cast fails if the presenter is bound with any other context type.
        this.mCallerContext = (VideoPreviewCallerContext) getCallerContext();
    }
}
