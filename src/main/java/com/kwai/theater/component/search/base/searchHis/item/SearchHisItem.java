/*
 * Empty holder that gives the recycler framework a concrete item type for ISearchHisData rows.
 */
package com.kwai.theater.component.search.base.searchHis.item;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.framework.core.search.ISearchHisData;

public class SearchHisItem extends RecyclerItemHolder.ItemHolder<ISearchHisData> {
}
