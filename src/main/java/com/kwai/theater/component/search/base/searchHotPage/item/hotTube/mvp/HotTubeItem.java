package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.framework.core.model.TubeInfo;

/**
 * 热门短剧 - board item
 */
public class HotTubeItem
        extends RecyclerItemHolder.ItemHolder<TubeInfo> {
    /**
     * 板块类型，3 上报为 HOT_PLAY，其余为 HOT_SEARCH
     */
    public int type;
}
