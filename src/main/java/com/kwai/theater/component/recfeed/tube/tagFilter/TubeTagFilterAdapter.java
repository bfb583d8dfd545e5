/*
 * Fills a RecyclerView with a list of TagInfo items. Each row is inflated from one tag-item layout
 * and driven by a composite Presenter of five item presenters. On each bind, the item's caller
 * context receives references from the feed-level RecFeedCallerContext passed in at construction,
 * so item presenters can reach the feed fragment, the free-tip bubble view and this adapter. The
 * overrides supply the item view, the presenter chain and a new caller context to the
 * RecyclerAdapter base class.
 */
package com.kwai.theater.component.recfeed.tube.tagFilter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.mvp.TubeTagFilterItemCallerContext;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TubeTagFilterItemClickNewPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TubeTagFilterItemInfoPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TubeTagFilterItemScrollerPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TubeTagFilterItemShowPresenter;
import com.kwai.theater.component.recfeed.tube.tagFilter.item.presneter.TubeTagShowFreeTipPresenter;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.model.TagInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.util.List;

public class TubeTagFilterAdapter extends RecyclerAdapter<TagInfo, TubeTagFilterItemCallerContext> {
    /**
     * Feed-level context read on every bind. It must be non-null by the first bind, or
     * onBindRecyclerContext throws when it reads mFreeTipBubbleView.
     */
    private RecFeedCallerContext mRecFeedCallerContext;

    public TubeTagFilterAdapter(BaseKSFragment baseKSFragment, RecyclerView recyclerView, RecFeedCallerContext recFeedCallerContext, List<TagInfo> list) {
        // Java requires super() first, so the base class gets the fragment, RecyclerView and list
        // before this field is set.
        super(baseKSFragment, recyclerView, list);
        if (PatchProxy.applyVoidFourRefs(baseKSFragment, recyclerView, recFeedCallerContext, list, this, TubeTagFilterAdapter.class, "1")) return;
        this.mRecFeedCallerContext = recFeedCallerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup viewGroup, int viewType) {
        Object result = PatchProxy.applyObjectInt(TubeTagFilterAdapter.class, "2", this, viewGroup, viewType);
        if (result != PatchProxyResult.class) return (View) result;
        // The last argument is false, so the inflated view is not attached to the parent here.
        return ViewUtils.inflate(viewGroup, R.layout.ksad_tube_header_tag_filter_item, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        Object result = PatchProxy.applyInt(TubeTagFilterAdapter.class, "3", this, viewType);
        if (result != PatchProxyResult.class) return (Presenter) result;
        Presenter presenter = new Presenter();
        presenter.addPresenter(new TubeTagFilterItemScrollerPresenter());
        presenter.addPresenter(new TubeTagFilterItemInfoPresenter());
        presenter.addPresenter(new TubeTagShowFreeTipPresenter());
        presenter.addPresenter(new TubeTagFilterItemClickNewPresenter());
        presenter.addPresenter(new TubeTagFilterItemShowPresenter());
        return presenter;
    }

    @Override
    public TubeTagFilterItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, TubeTagFilterAdapter.class, "4");
        if (result != PatchProxyResult.class) return (TubeTagFilterItemCallerContext) result;
        // Each call returns a new context, so items do not share per-item state through it.
        return new TubeTagFilterItemCallerContext();
    }

    @Override
    public void onBindRecyclerContext(TubeTagFilterItemCallerContext tubeTagFilterItemCallerContext, int position) {
        if (PatchProxy.applyVoidObjectInt(TubeTagFilterAdapter.class, "5", this, tubeTagFilterItemCallerContext, position)) return;
        // Base binding runs first, then the feed-level references are copied in.
        super.onBindRecyclerContext(tubeTagFilterItemCallerContext, position);
        tubeTagFilterItemCallerContext.mRecFeedCallerContext = this.mRecFeedCallerContext;
        tubeTagFilterItemCallerContext.mRecyclerAdapter = this;
        // These two values are re-read from the feed context on every bind, so a later change
        // there reaches items bound afterwards.
        tubeTagFilterItemCallerContext.mFreeTipBubbleView = this.mRecFeedCallerContext.mFreeTipBubbleView;
        tubeTagFilterItemCallerContext.mRecFeedFragment = this.mRecFeedCallerContext.mRecFeedFragment;
    }
}
