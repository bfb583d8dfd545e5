/*
 * List item that wraps a SearchHotPageItem; presenters cast their caller context to it and read
 * its data field.
 */
package com.kwai.theater.component.search.base.searchHotPage.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem.BaseListItem;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;

public class SearchHotPageModel extends BaseListItem<SearchHotPageItem> {
}
