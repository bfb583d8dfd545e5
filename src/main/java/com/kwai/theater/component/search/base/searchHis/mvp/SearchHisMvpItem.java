/*
 * An empty ISearchHisData holder typed like SearchHisItem; the adapter stores one in a field.
 */
package com.kwai.theater.component.search.base.searchHis.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.framework.core.search.ISearchHisData;

public class SearchHisMvpItem extends RecyclerItemHolder.ItemHolder<ISearchHisData> {
}
