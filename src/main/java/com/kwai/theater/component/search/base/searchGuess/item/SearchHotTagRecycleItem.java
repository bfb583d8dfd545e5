/*
 * Holder for one hot-tag row. The adapter creates it, and the presenter reads its data field as
 * the bound SearchHotTagItem.
 */
package com.kwai.theater.component.search.base.searchGuess.item;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.search.base.searchGuess.item.model.SearchHotTagItem;

public class SearchHotTagRecycleItem extends RecyclerItemHolder.ItemHolder<SearchHotTagItem> {
}
