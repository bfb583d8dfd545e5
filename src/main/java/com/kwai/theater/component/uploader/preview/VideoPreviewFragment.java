package com.kwai.theater.component.uploader.preview;

import android.os.Bundle;

import com.kwai.theater.component.base.core.mvp.BaseMVPFragment;
import com.kwai.theater.component.uploader.R;
import com.kwai.theater.component.uploader.preview.mvp.VideoPreviewCallerContext;
import com.kwai.theater.component.uploader.preview.presenter.VideoPreviewPresenter;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * The preview page of one local video (the FILE_PATH argument): VideoPreviewPresenter plays it and
 * answers the page's back and finish buttons. A page with no path closes.
 */
public class VideoPreviewFragment extends BaseMVPFragment<VideoPreviewCallerContext> {
    private String mFilePath;

    @Override
    public boolean handleArguments() {
        Bundle arguments = getArguments();
        mFilePath = arguments == null ? null : arguments.getString(VideoPreviewActivityImpl.FILE_PATH);
        return mFilePath != null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.video_preview_layout;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public VideoPreviewCallerContext onCreateCallerContext() {
        VideoPreviewCallerContext callerContext = new VideoPreviewCallerContext();
        callerContext.filePath = mFilePath;
        return callerContext;
    }

    @Override
    public void onCreatePresenter(Presenter presenter) {
        presenter.addPresenter(new VideoPreviewPresenter());
    }
}
