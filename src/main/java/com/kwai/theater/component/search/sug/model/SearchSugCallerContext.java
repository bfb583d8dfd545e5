/*
 * Page-level context for the suggestion list, typed to SearchSugListData responses and
 * SearchSugItem rows. It also carries the page listener and the page parameters.
 */
package com.kwai.theater.component.search.sug.model;

import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.search.sug.SearchSugPageListener;
import com.kwai.theater.component.search.sug.SearchSugPageParam;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;
import com.kwai.theater.component.search.sug.network.SearchSugListData;

public class SearchSugCallerContext extends RecyclerViewCallerContext<SearchSugListData, SearchSugItem> {
    public SearchSugPageListener mSearchSugPageListener;
    public SearchSugPageParam mPageConfig;
}
