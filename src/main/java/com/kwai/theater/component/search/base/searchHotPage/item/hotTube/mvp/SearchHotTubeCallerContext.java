/*
 * Per-row context for hot-list tube items: presenters read the bound TubeInfo and position from
 * it, and branch on viewType.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

public class SearchHotTubeCallerContext extends PresenterHolder.RecyclerContext<TubeInfo> {

  public int viewType;
}
