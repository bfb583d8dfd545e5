/*
 * Base presenter for the collect detail page: each bind caches the caller context, cast to
 * TubeCollectDetailViewModel, in viewModel, so subclasses can read it after calling
 * super.onBind().
 */
package com.kwai.theater.component.mine.subTab.chase.tube.mvp;

import com.kwai.theater.component.base.core.mvp.BaseMvpPresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public abstract class TubeCollectBasePresenter extends BaseMvpPresenter<TubeInfo, TubeCollectDetailViewModel> {
    public TubeCollectDetailViewModel viewModel;

    @Override
    public void onBind() {
        super.onBind();

        viewModel = (TubeCollectDetailViewModel) getCallerContext();
    }
}
