/*
 * Adapts TubeInfo items to rec_feed_item_layout views for the rec feed. The base RecyclerAdapter
 * gets a TubeInfoDiffCallback and calls back here for item views, presenter trees and
 * RecFeedItemCallerContext objects. On each bind the item context receives references to the five
 * id/list pairs (comprehensive, sort, series, genre, channel) of the RecFeedCallerContext passed
 * at construction, so every item reads the same lists as the feed.
 */
package com.kwai.theater.component.recfeed.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.home.TubeInfoDiffCallback;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemAdInfoPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemClickPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemDebugTipPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemInfoPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemShowPresenter;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.framework.base.compact.BaseKSFragment;
import com.kwai.theater.framework.core.components.DevelopHelper;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class RecFeedAdapter extends RecyclerAdapter<TubeInfo, RecFeedItemCallerContext> {

    /**
     * Shared with the owning fragment and only read here, in onBindRecyclerContext.
     */
    private final RecFeedCallerContext mRecFeedCallerContext;

    public RecFeedAdapter(BaseKSFragment fragment,
                          RecyclerView mRecyclerView,
                          RecFeedCallerContext callerContext) {
        super(fragment, mRecyclerView, new TubeInfoDiffCallback());

        mRecFeedCallerContext = callerContext;
    }

    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        Object result = PatchProxy.applyObjectInt(RecFeedAdapter.class, "1", this, parent, viewType);
        if (result != PatchProxyResult.class) return (View) result;
        // false leaves the inflated view unattached to parent, because RecyclerView adds item
        // views itself.
        return ViewUtils.inflate(parent, R.layout.rec_feed_item_layout, false);
    }

    @Override
    public Presenter onCreatePresenter(int viewType) {
        // viewType is not used: every view type gets the same presenter set.
        Object result = PatchProxy.applyInt(RecFeedAdapter.class, "2", this, viewType);
        if (result != PatchProxyResult.class) return (Presenter) result;
        Presenter presenter = new Presenter();
        presenter.addPresenter(new RecFeedItemInfoPresenter());
        presenter.addPresenter(new RecFeedItemShowPresenter());
        presenter.addPresenter(new RecFeedItemClickPresenter());
        presenter.addPresenter(new RecFeedItemAdInfoPresenter());

        // The debug-tip presenter is added only while the develop config flag slideDebugTip is on,
        // checked each time a presenter tree is built.
        if (DevelopHelper.getDevelopConfig("slideDebugTip")) {
            presenter.addPresenter(new RecFeedItemDebugTipPresenter());
        }

        return presenter;
    }

    @Override
    public void onBindRecyclerContext(RecFeedItemCallerContext mRecyclerContext, int position) {
        if ((PatchProxy.applyVoidObjectInt(RecFeedAdapter.class, "3",this,mRecyclerContext,position)) )return;
        super.onBindRecyclerContext(mRecyclerContext, position);
        // Plain reference assignments: items see later changes made inside these list objects, but
        // if the feed context later replaces one of its fields, an item keeps the old reference
        // until it is bound again.
        mRecyclerContext.mComprehensiveIdList = mRecFeedCallerContext.mComprehensiveIdList;
        mRecyclerContext.mComprehensiveList = mRecFeedCallerContext.mComprehensiveList;
        mRecyclerContext.mSortIdList = mRecFeedCallerContext.mSortIdList;
        mRecyclerContext.mSortList = mRecFeedCallerContext.mSortList;
        mRecyclerContext.mSeriesIdList = mRecFeedCallerContext.mSeriesIdList;
        mRecyclerContext.mSeriesList = mRecFeedCallerContext.mSeriesList;
        mRecyclerContext.mGenreIdList = mRecFeedCallerContext.mGenreIdList;
        mRecyclerContext.mGenreList = mRecFeedCallerContext.mGenreList;
        mRecyclerContext.mChannelIdList = mRecFeedCallerContext.mChannelIdList;
        mRecyclerContext.mChannelList = mRecFeedCallerContext.mChannelList;
    }

    @Override
    public RecFeedItemCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, RecFeedAdapter.class, "4");
        if (result != PatchProxyResult.class)
            return (RecFeedItemCallerContext) result;
        // A new context per call; its list fields stay unset until onBindRecyclerContext fills
        // them.
        return new RecFeedItemCallerContext();
    }
}
