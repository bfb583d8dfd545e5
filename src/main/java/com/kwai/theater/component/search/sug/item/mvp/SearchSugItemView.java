/*
 * Typed RecyclerItem.BaseListItem for SearchSugItem data. It declares no members and takes all its
 * behavior from the base.
 */
package com.kwai.theater.component.search.sug.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;

public class SearchSugItemView extends RecyclerItem.BaseListItem<SearchSugItem> {}
