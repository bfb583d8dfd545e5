package com.kwai.theater.component.search.base.searchHis.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.framework.core.search.ISearchHisData;

/**
 * The context of one bubble of the search history list: the history entry (a word, or the fold
 * marker that ends the list) and its place.
 */
public class SearchHistoryCallerContext extends PresenterHolder.RecyclerContext<ISearchHisData> {
}
