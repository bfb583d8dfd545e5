package com.kwai.theater.component.uploader.picker.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.uploader.picker.model.VideoFileInfo;

import org.jetbrains.annotations.Nullable;

/**
 * Base for picker list presenters that keeps a typed copy of the caller context.
 */
public abstract class VideoPickerBasePresenter extends RecyclerViewBasePresenter<VideoFileInfo, VideoPickerCallerContext> {
    @Nullable
    private VideoPickerCallerContext mCallerContext;

    @Nullable
    public final VideoPickerCallerContext getMCallerContext() {
        return this.mCallerContext;
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, VideoPickerBasePresenter.class, "1")) {
            return;
        }
        super.onBind();
        // The caller context is written to the private field of this class, so getMCallerContext()
        // returns the typed caller context once bound.
        this.mCallerContext = getCallerContext();
    }

    public final void setMCallerContext(@Nullable VideoPickerCallerContext videoPickerCallerContext) {
        this.mCallerContext = videoPickerCallerContext;
    }
}
