package com.kwai.theater.component.recslide.hotboard.presenter;

import com.kwai.theater.component.base.core.mvp.RecyclerViewBasePresenter;
import com.kwai.theater.component.recslide.hotboard.mvp.HotBoardCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * Binds the recycler presenter base to TubeInfo items and HotBoardCallerContext so hot board
 * presenters share one context type, exposed as a field once bound.
 */
public class HotBoardBasePresenter extends RecyclerViewBasePresenter<TubeInfo, HotBoardCallerContext> {
  public HotBoardCallerContext mCallerContext;

  @Override
  public void onBind() {
    super.onBind();
    // Cached after super.onBind so subclasses can read it from their own onBind.
    mCallerContext = getCallerContext();
  }
}
