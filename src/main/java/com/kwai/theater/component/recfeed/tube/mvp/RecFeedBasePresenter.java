/*
 * Base presenter for RecyclerView items bound to TubeInfo. On each bind it runs the parent bind
 * first and then caches getCallerContext() in the public mCallerContext field for subclasses to
 * read.
 */
package com.kwai.theater.component.recfeed.tube.mvp;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public class RecFeedBasePresenter extends RecyclerViewBasePresenter<TubeInfo, RecFeedCallerContext> {
    public RecFeedCallerContext mCallerContext;

    @Override
    public void onBind() {
      if (PatchProxy.applyVoid(this, RecFeedBasePresenter.class, "1")) {
        return;
      }

        super.onBind();
        this.mCallerContext = getCallerContext();
    }
}
