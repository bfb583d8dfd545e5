/*
 * Recycler context handed to each tag filter item presenter; it adds the page-level objects they
 * reach through mCallerContext alongside the bound TagInfo model and position.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp;

import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.item.PresenterHolder;
import com.kwai.theater.component.recfeed.tube.RecFeedFragment;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.widget.BubbleView;

public class TubeTagFilterItemCallerContext extends PresenterHolder.RecyclerContext<TagInfo> {
    public BubbleView mFreeTipBubbleView;
    /**
     * Shared by all items; its tagSelectedList is the one selection list every item presenter
     * reads and edits.
     */
    public RecFeedCallerContext mRecFeedCallerContext;
    public RecFeedFragment mRecFeedFragment;
    public RecyclerAdapter<TagInfo, ?> mRecyclerAdapter;
}
