/*
 * Shared per-item holder state that the tag filter presenters read while binding a TagInfo.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.RecyclerItemHolder;
import com.kwai.theater.component.recfeed.tube.TubeFeedFragment;
import com.kwai.theater.component.recfeed.tube.mvp.TubeFeedView;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.widget.BubbleView;

public class TagFilterItemContext extends RecyclerItemHolder.ItemHolder<TagInfo> {
    /**
     * Feed view state holding the selected tag ids and the filter data that the presenters read
     * and update.
     */
    public TubeFeedView filterState;
    public RecyclerAdapter<TagInfo, ?> adapter;
    public BubbleView bubble;
    public TubeFeedFragment fragment;
}
