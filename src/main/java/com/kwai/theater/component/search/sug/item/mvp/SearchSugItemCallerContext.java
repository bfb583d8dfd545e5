/*
 * Per-row context whose mModel holds the SearchSugItem that SearchSugItemPresenter binds.
 */
package com.kwai.theater.component.search.sug.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;

public class SearchSugItemCallerContext extends PresenterHolder.RecyclerContext<SearchSugItem> {

}
