/*
 * List item model wrapping one TubeInfo and carrying the rankType that the tube presenters read.
 */
package com.kwai.theater.component.search.base.searchHotPage.item.hotTube.mvp;

import com.kwai.theater.component.base.widget.recycler.item.RecyclerItem;
import com.kwai.theater.framework.core.model.TubeInfo;

public class HotTubeModel extends RecyclerItem.BaseListItem<TubeInfo> {
    public int rankType;
}
