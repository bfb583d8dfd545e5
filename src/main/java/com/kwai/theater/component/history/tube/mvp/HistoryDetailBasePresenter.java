/*
 * Subclasses read the shared history caller context through mCallerContext, which onBind fills
 * from getCallerContext() after the base bind.
 */
package com.kwai.theater.component.history.tube.mvp;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.framework.core.model.TubeInfo;

public abstract class HistoryDetailBasePresenter
    extends RecyclerViewBasePresenter<TubeInfo, HistoryDetailCallerContext> {
  public HistoryDetailCallerContext mCallerContext;

  @Override
  public void onBind() {
    super.onBind();
    mCallerContext = getCallerContext();
  }
}
