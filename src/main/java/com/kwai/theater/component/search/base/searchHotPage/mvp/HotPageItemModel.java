/*
 * Recycler item holder typed to SearchHotPageItem; the presenters read the item from its data
 * field.
 */
package com.kwai.theater.component.search.base.searchHotPage.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.search.base.searchHotPage.model.SearchHotPageItem;

public class HotPageItemModel extends RecyclerItemHolder.ItemHolder<SearchHotPageItem> {
}
