/*
 * Item holder for one hot-classify tag row: it adds a board type to the inherited tag data and
 * position that the row presenters read.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.search.base.searchHotPage.item.hotClassify.model.SearchHotTagInfo;

public class HotClassifyItem
        extends RecyclerItemHolder.ItemHolder<SearchHotTagInfo> {
    /**
     * 板块类型，为 2 时不展示描述图标
     */
    public int type;
}
