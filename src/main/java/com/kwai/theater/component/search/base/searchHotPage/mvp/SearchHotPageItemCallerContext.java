/*
 * Row context for hot page items: presenters read the bound SearchHotPageItem from its mModel
 * field, and mItemListener holds an IHotPageItemListener.
 */
package com.kwai.theater.component.search.base.searchHotPage.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.search.base.searchHotPage.item.common.IHotPageItemListener;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;

public class SearchHotPageItemCallerContext extends PresenterHolder.RecyclerContext<SearchHotPageItem> {
    public IHotPageItemListener mItemListener;
}
