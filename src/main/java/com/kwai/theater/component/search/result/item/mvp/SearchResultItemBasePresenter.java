/*
 * Base presenter for search result rows: each bind copies the row's DetailInfo model and position,
 * plus the page parameters and play controller from the page-level context, into public fields
 * that subclasses read directly.
 */
package com.kwai.theater.component.search.result.item.mvp;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemBasePresenter;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.SearchResultPageParam;
import com.kwai.theater.component.search.result.mvp.SearchResultCallerContext;
import com.kwai.theater.component.search.result.video.SearchPagePlayController;

public class SearchResultItemBasePresenter extends RecyclerItemBasePresenter<DetailInfo, SearchResultItemCallerContext> {
  @NonNull
  public DetailInfo mAdTemplate;
  @NonNull
  public SearchResultCallerContext mHomeCallerContext;
  public SearchResultPageParam mPageParam;
  public int mPosition;
  @NonNull
  public SearchPagePlayController mSearchResultPagePlayController;

  @Override
  @CallSuper
  public void onBind() {
    // The body runs only when PatchProxy.applyVoid returns false; otherwise the fields keep their
    // values from the previous bind.
    if (!PatchProxy.applyVoid(this, SearchResultItemBasePresenter.class, "1")) {
      super.onBind();
      this.mAdTemplate = this.mCallerContext.mModel;
      this.mHomeCallerContext = this.mCallerContext.mHomeCallerContext;
      // Must follow the line above, since the page parameters are read through the freshly
      // assigned page context.
      this.mPageParam = this.mHomeCallerContext.mPageParam;
      this.mPosition = this.mCallerContext.mCurrentPosition;
      this.mSearchResultPagePlayController = this.mHomeCallerContext.mSearchResultPagePlayController;
    }
  }
}
