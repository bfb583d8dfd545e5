/*
 * The per-item context given to a hot tag item's presenters, carrying the adapter's viewType
 * alongside the model and position from RecyclerContext.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;

public class SearchHotTagCallerContext extends PresenterHolder.RecyclerContext<SearchHotTagInfo> {
    //viewType=2时不展示描述图标
    public int viewType;
}
