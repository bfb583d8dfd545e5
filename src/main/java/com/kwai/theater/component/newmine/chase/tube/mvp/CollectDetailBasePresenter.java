/*
 * Base class for presenters of the collected-tube detail list: onBind fetches the caller context
 * once, so subclasses can read the shared state through mCallerContext.
 */
package com.kwai.theater.component.newmine.chase.tube.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public abstract class CollectDetailBasePresenter extends RecyclerViewBasePresenter<TubeInfo, CollectDetailCallerContext> {
    public CollectDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext = getCallerContext();
    }
}
