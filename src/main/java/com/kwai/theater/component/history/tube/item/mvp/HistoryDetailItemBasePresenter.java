/*
 * Base class for the history row presenters. On each bind it copies the page's enter source from
 * the caller context, so subclasses can read it for logging and layout choices.
 */
package com.kwai.theater.component.history.tube.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.ct.model.conan.param.HistoryPageEnterSource;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HistoryDetailItemBasePresenter
    extends RecyclerItemBasePresenter<TubeInfo, HistoryDetailItemCallerContext> {

  @HistoryPageEnterSource
  public String mEnterSource;

  @Override
  public void onBind() {
    super.onBind();
    mEnterSource = this.mCallerContext.mHistoryDetailParam.enterSource;
  }
}
