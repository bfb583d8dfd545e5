/*
 * Base presenter that, on bind, copies the detail data and play module out of the shared
 * KSVideoViewCallerContext so subclasses can use them directly.
 */
package com.kwai.theater.component.base.widget.video.mvp;

import com.kwai.theater.component.base.widget.video.video.KSVideoViewPlayModule;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * 所有 Presenter 的基类，可以获取一些通用参数
 */
public class KSVideoBasePresenter extends Presenter {
    public DetailInfo mAdTemplate;
    public KSVideoViewPlayModule mVideoPlayModule;
    public KSVideoViewCallerContext mCallerContext;

    public void onBind() {
        super.onBind();
        // The cast assumes the tree was bound with the context KSVideoView builds.
        mCallerContext = (KSVideoViewCallerContext) getCallerContext();
        mAdTemplate = mCallerContext.mAdTemplate;
        mVideoPlayModule = mCallerContext.mVideoPlayModule;
    }
}
