/*
 * Shows a grid of TubeInfo items backed by a diff-based adapter. Every item uses the same layout
 * and the same composite presenter of four item presenters. At each bind, the page-level
 * TubeChannelCallerContext's filter and id lists are handed into the item's own
 * RecFeedItemCallerContext, so item presenters read page-wide data without holding the page
 * context.
 */
package com.kwai.theater.component.recfeed.tube;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.TubeInfoDiffCallback;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.item.mvp.RecFeedItemCallerContext;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemAdInfoPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemClickPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemInfoPresenter;
import com.kwai.theater.component.recfeed.tube.item.presneter.RecFeedItemShowPresenter;
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelCallerContext;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TubeChannelAdapter extends RecyclerAdapter<TubeInfo, RecFeedItemCallerContext> {
    @NonNull
    private final TubeChannelCallerContext mTubeChannelCallerContext;

    /**
     * Keeps the page context for use at bind time; the base adapter gets a TubeInfoDiffCallback to
     * compare old and new item lists.
     */
    public TubeChannelAdapter(KSFragment fragment, RecyclerView recyclerView, @NonNull TubeChannelCallerContext recfeedFragmentContext) {
        super(fragment, recyclerView, new TubeInfoDiffCallback());
        mTubeChannelCallerContext = recfeedFragmentContext;
    }

    /**
     * 创建 item 的 view
     */
    @Override
    public View onCreateItemView(ViewGroup parent, int viewType) {
        // Passes false for attach-to-root because RecyclerView attaches item views itself;
        // attaching here would add the view to the parent twice.
        return ViewUtils.inflate(parent, R.layout.rec_feed_item_layout, false);
    }

    /**
     * 创建 ItemView Presenter
     */
    @Override
    public Presenter onCreatePresenter(int viewType) {
        // viewType is ignored, so every holder gets these four child presenters in this order:
        // info, show, click, then ad info.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new RecFeedItemInfoPresenter());
        presenter.addPresenter(new RecFeedItemShowPresenter());
        presenter.addPresenter(new RecFeedItemClickPresenter());
        presenter.addPresenter(new RecFeedItemAdInfoPresenter());
        return presenter;
    }

    @Override
    public void onBindRecyclerContext(RecFeedItemCallerContext callerContext, int position) {
        // The base bind runs first so its fields are set before the page data is added on top.
        super.onBindRecyclerContext(callerContext, position);
        // These are field assignments made on every bind, so an item sees whatever the page
        // context holds at that moment; a holder only picks up later changes to these fields when
        // it is bound again.
        callerContext.mComprehensiveIdList = mTubeChannelCallerContext.mComprehensiveIdList;
        callerContext.mComprehensiveList = mTubeChannelCallerContext.mComprehensiveList;
        callerContext.mSortIdList = mTubeChannelCallerContext.mSortIdList;
        callerContext.mSortList = mTubeChannelCallerContext.mSortList;
        callerContext.mSeriesIdList = mTubeChannelCallerContext.mSeriesIdList;
        callerContext.mSeriesList = mTubeChannelCallerContext.mSeriesList;
        callerContext.mGenreIdList = mTubeChannelCallerContext.mGenreIdList;
        callerContext.mGenreList = mTubeChannelCallerContext.mGenreList;
        callerContext.mChannelIdList = mTubeChannelCallerContext.mChannelIdList;
        callerContext.mChannelList = mTubeChannelCallerContext.mChannelList;
    }

    @Override
    public RecFeedItemCallerContext onCreateCallerContext() {
        // Each holder gets its own fresh item context, which onBindRecyclerContext fills on every
        // bind.
        return new RecFeedItemCallerContext();
    }

}
