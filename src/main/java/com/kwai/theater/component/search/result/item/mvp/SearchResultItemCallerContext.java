/*
 * Per-row context for search results, extending SearchResultItemContext with a link to the
 * page-level context and an optional play module.
 */
package com.kwai.theater.component.search.result.item.mvp;

import androidx.annotation.Nullable;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.search.result.mvp.SearchResultCallerContext;
import com.kwai.theater.component.search.result.video.SearchItemPlayModule;

public class SearchResultItemCallerContext extends SearchResultItemContext {
  public SearchResultCallerContext mHomeCallerContext;
  /**
   * May be null, so readers must check it before use.
   */
  @Nullable
  public SearchItemPlayModule mSearchItemPlayModule;

  public SearchResultItemCallerContext() {
  }
}
