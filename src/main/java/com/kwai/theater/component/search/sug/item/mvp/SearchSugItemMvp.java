/*
 * Holder type for suggestion rows, specialising the generic recycler item holder to SearchSugItem.
 */
package com.kwai.theater.component.search.sug.item.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.search.sug.item.model.SearchSugItem;

public class SearchSugItemMvp extends RecyclerItemHolder.ItemHolder<SearchSugItem> {
}
