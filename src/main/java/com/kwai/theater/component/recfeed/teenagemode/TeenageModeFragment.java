/*
 * Shows recommended tube items in a three-column grid with pull-to-refresh, filled by a
 * RecFeedPageList and driven by a RecFeedPresenter context. The overrides supply the context,
 * adapter, grid layout, spacing and page list. createMvpContext stores the context in mMvpContext,
 * and createAdapter and createPageList read that field, so it must run before them. Card, header
 * and teenage-mode presenters are attached to the presenter passed to addPresenters. Once the view
 * exists, the status bar is made transparent, and on notched screens the content is pushed below
 * it.
 */
package com.kwai.theater.component.recfeed.teenagemode;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.config.BaseConfig;
import com.kwai.theater.component.base.fragment.BaseListFragment;
import com.kwai.theater.component.base.pagelist.PageListController;
import com.kwai.theater.component.base.widget.recycler.BaseRecyclerAdapter;
import com.kwai.theater.component.base.widget.recycler.SpacingItemDecoration;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.rec.feed.FeedLayoutIds;
import com.kwai.theater.component.rec.feed.FeedViewIds;
import com.kwai.theater.component.recfeed.tube.presenter.TubeCardPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeHeaderPresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedPageList;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedPresenter;
import com.kwai.theater.component.recfeed.tube.RecFeedAdapter;
import com.kwai.theater.component.recfeed.teenagemode.presenter.TeenageModePresenter;
import com.kwai.theater.framework.base.compact.utils.CompactUtils;
import com.kwai.theater.utility.ScreenUtils;

public class TeenageModeFragment extends BaseListFragment<RecFeedResultData, TubeInfo, RecFeedPresenter> {

    public static TeenageModeFragment newInstance() {
        // No options are passed in, so the argument Bundle is empty.
        Bundle args = new Bundle();
        TeenageModeFragment fragment = new TeenageModeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public BaseRecyclerAdapter<TubeInfo, ?> createAdapter() {
        return new RecFeedAdapter(this, mRecyclerView, mMvpContext);
    }

    @Override
    public RecyclerView.ItemDecoration createItemDecoration(RecFeedResultData data) {
        // Sizes are given in dp and converted to pixels for this screen: 8 for spacing, 20 for
        // bottom spacing and 12 for head spacing.
        int spacing  = ScreenUtils.dpToPx(mContext, 8);
        int bottomSpacing  = ScreenUtils.dpToPx(mContext, 20);
        int headSpacing  = ScreenUtils.dpToPx(mContext, 12);
        // The first argument, 3, matches the span count that createLayoutManager gives to
        // GridLayoutManager.
        return new SpacingItemDecoration(3, spacing, bottomSpacing, headSpacing);
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager createLayoutManager(RecFeedResultData data) {
        return new GridLayoutManager(mContext, 3);
    }

    @Override
    public int getLayoutResId() {
        return FeedLayoutIds.FEED_LAYOUT;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Activity activity = getActivity();
        // getActivity returns null when the fragment is not attached, and all status-bar setup is
        // skipped in that case.
        if (activity != null) {
            CompactUtils.setStatusBar(activity, Color.TRANSPARENT, true);
            // With a transparent bar, content can draw under it, so on notched screens the
            // container gets top padding equal to the status-bar height.
            if (CompactUtils.hasNotch(getActivity())) {
                View headView = view.findViewById(FeedViewIds.CONTAINER);
                headView.setPadding(0, ScreenUtils.getStatusBarHeight(mContext), 0, 0);
            }
        }
    }

    @Override
    public void addPresenters(@NonNull Presenter mPresenter) {
        mPresenter.addPresenter(new TubeCardPresenter());
        mPresenter.addPresenter(new TubeHeaderPresenter());
        mPresenter.addPresenter(new TeenageModePresenter());
    }

    @Override
    public String getPage2() {
        // A fixed page identifier string.
        return "TUBE_HOME_RECO";
    }

    @Override
    public boolean enableRefresh() {
        return true;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public PageListController<RecFeedResultData, TubeInfo> createPageList() {
        return new RecFeedPageList(mMvpContext);
    }

    @Override
    public RecFeedPresenter createMvpContext() {
        // The new context is kept in the field before it is returned, because createAdapter and
        // createPageList read mMvpContext.
        mMvpContext = new RecFeedPresenter();
        return mMvpContext;
    }

    @Override
    public int getPageSize() {
        return BaseConfig.getPageSize();
    }

    @Override
    public int getRecyclerViewId() {
        return FeedViewIds.RECYCLER_VIEW;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        // The view with this id in FEED_LAYOUT must be a RefreshLayout, or this cast throws
        // ClassCastException.
        return (RefreshLayout) findViewById(FeedViewIds.REFRESH_LAYOUT);
    }
}
