/*
 * Base class for the collection detail presenters. On bind it stores the shared caller context in
 * a public field, so subclasses can use it from then on.
 */
package com.kwai.theater.component.chase.tube.collect.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * 收藏夹详情页 Presenter 基类
 */
public abstract class CollectDetailBasePresenter extends RecyclerViewBasePresenter<TubeInfo, CollectDetailCallerContext> {
    public CollectDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
