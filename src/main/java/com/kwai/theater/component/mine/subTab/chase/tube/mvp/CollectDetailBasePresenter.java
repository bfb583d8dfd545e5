/*
 * Base for presenters on the collected-tube list that bind to TubeInfo items and cache the shared
 * CollectDetailCallerContext in mCallerContext during onBind.
 */
package com.kwai.theater.component.mine.subTab.chase.tube.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public abstract class CollectDetailBasePresenter
        extends RecyclerViewBasePresenter<TubeInfo, CollectDetailCallerContext> {

    public CollectDetailCallerContext mCallerContext;

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CollectDetailBasePresenter.class, "1")) {
            return;
        }

        super.onBind();
        // Set after super.onBind, so a subclass that calls super.onBind first can use
        // mCallerContext right away.
        mCallerContext = getCallerContext();
    }
}
