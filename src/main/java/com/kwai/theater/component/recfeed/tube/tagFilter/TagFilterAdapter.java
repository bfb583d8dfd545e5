/*
 * Binds the tags of the tube list's filter to recycler item views. Each item view is inflated from
 * the tag list item layout and driven by a tree of five presenters. Every bound item gets the same
 * shared state: the TubeFeedView as filter state, this adapter, the feed's bubble view and its
 * load helper. The presenters therefore read and change filter state through tubeMvp rather than
 * holding their own copy.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.recfeed.tube.mvp.TubeFeedView;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TagFilterItemContext;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TagFilterArrowPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TagFilterBubblePresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TagFilterSelectPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TagFilterTextPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TagFilterVisibilityPresenter;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils2;

import java.util.List;

/**
 * 剧单筛选-标签列表
 */
public class TagFilterAdapter extends RecyclerAdapter<TagInfo, TagFilterItemContext> {
    /**
     * The feed view whose state all items share; it is fixed for the adapter's lifetime.
     */
    public final TubeFeedView tubeMvp;

    public TagFilterAdapter(
            KSFragment fragment,
            RecyclerView recyclerView,
            TubeFeedView tubeMvp,
            List<TagInfo> tagInfoList) {
        super(fragment, recyclerView, tagInfoList);
        this.tubeMvp = tubeMvp;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        return ViewUtils2.inflate(parent, FeedLayoutIds.tagListItem, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // The root presenter only groups the children, which are added in this order; every view
        // type gets the same tree.
        final Presenter presenter = new Presenter();
        presenter.addPresenter(new TagFilterArrowPresenter());
        presenter.addPresenter(new TagFilterTextPresenter());
        presenter.addPresenter(new TagFilterBubblePresenter());
        presenter.addPresenter(new TagFilterSelectPresenter());
        presenter.addPresenter(new TagFilterVisibilityPresenter());
        return presenter;
    }

    /**
     * 赋值给 PresenterContext
     */
    @Override
    public void onBindCallerContext(TagFilterItemContext callerContext, int index) {
        // The base binding runs first, so the context holds its per-index data before the shared
        // references are added.
        super.onBindCallerContext(callerContext, index);
        callerContext.filterState = tubeMvp;
        callerContext.adapter = this;
        callerContext.bubble = tubeMvp.bubbleView;
        callerContext.fragment = tubeMvp.loadHelper;
    }

    /**
     * 生成 TagItemContext
     */
    @Override
    public TagFilterItemContext onCreateCallerContext() {
        return new TagFilterItemContext();
    }
}
