/*
 * Hosts the recommendation feed as a three-column grid of TubeInfo, loaded page by page through
 * RecFeedPageList. The fragment creates one TubeChannelCallerContext and shares it with the
 * adapter, the page list and nine page-level presenters. That same context carries a reference
 * back to this fragment once main start runs. Lazy loading and user-visibility hints are switched
 * on for the base RecyclerFragment.
 */
package com.kwai.theater.component.recfeed.tube;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.ct.fragment.RecyclerFragment;
import com.kwai.theater.component.ct.pagelist.PageList;
import com.kwai.theater.component.ct.refreshview.RefreshLayout;
import com.kwai.theater.component.ct.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.ct.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelCallerContext;
import com.kwai.theater.component.recfeed.tube.presenter.TubeChannelGotoTopPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeChannelLastWatchViewPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeChannelLoadingPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeChannelRefreshPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeChannelScrollMonitorPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeChannelShowPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeLookHistoryUpdatePresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeTagFilterItemScrollerPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.TubeTagFilterPresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedPageList;
import com.kwai.theater.component.recfeed.tube.request.TubeChannelResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

/**
 * Tube推荐页
 */
public class TubeRecoFragment extends RecyclerFragment<TubeChannelResultData, TubeInfo, TubeChannelCallerContext> {
    private boolean mIsVisibleToUser;

    private int mCurrentPosition = -1;

    /**
     * Attaches an empty Bundle, so getArguments returns a non-null bundle even though no arguments
     * are stored.
     */
    public static TubeRecoFragment newInstance() {
        Bundle bundle = new Bundle();
        TubeRecoFragment fragment = new TubeRecoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_tube_home_reco_fragment;
    }

    @Override
    public int getLoadMoreLastIndex() {
        // Reads the load-more index from AppConfig on every call rather than fixing it here.
        return AppConfig.getTubeHomeLoadMoreLastIndex();
    }

    @Override
    @NonNull
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        // Passes mCallerContext, which onCreateCallerContext assigns. That method must have run
        // first for the adapter to share the same context instance as the page list.
        return new TubeChannelAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_tube_profile_recycler_view;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Presenters are added, and so bound, in this order. Show, go-to-top and loading come
        // before tag filtering, scroll monitoring, refresh, history update and the last-watched
        // view.
        presenter.addPresenter(new TubeChannelShowPresenter());
        presenter.addPresenter(new TubeChannelGotoTopPresenter());
        presenter.addPresenter(new TubeChannelLoadingPresenter());
        presenter.addPresenter(new TubeTagFilterPresenter());
        presenter.addPresenter(new TubeTagFilterItemScrollerPresenter());
        presenter.addPresenter(new TubeChannelScrollMonitorPresenter());
        presenter.addPresenter(new TubeChannelRefreshPresenter());
        presenter.addPresenter(new TubeLookHistoryUpdatePresenter());
        presenter.addPresenter(new TubeChannelLastWatchViewPresenter());
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        // The cast requires the view with this id in the fragment layout to be a RefreshLayout;
        // any other type throws ClassCastException.
        return (RefreshLayout) findViewById(R.id.ksad_tube_profile_refresh_layout);
    }

    @Override
    public String getPage2() {
        // Fixed page name string that this feed reports to the base fragment.
        return "TUBE_HOME_RECO";
    }

    @Override
    public boolean handleArguments() {
        // Returning true tells the base class the arguments were handled, even though the empty
        // bundle from newInstance holds nothing to read.
        return true;
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMainStart() {
        // Runs after the base start, then stores this fragment in the shared context so presenters
        // can reach it through that context.
        super.onMainStart();
        ((TubeChannelCallerContext) mCallerContext).mTubeRecoFragment = this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Records the hint after the base class has processed it, so the stored flag matches the
        // last value passed in.
        mIsVisibleToUser = isVisibleToUser;
    }

    @Override
    public TubeChannelCallerContext onCreateCallerContext() {
        // Assigns the field as well as returning it, so other overrides that read mCallerContext,
        // such as onCreateAdapter and onCreatePageList, see this same instance.
        mCallerContext = new TubeChannelCallerContext();
        return mCallerContext;
    }

    /**
     * 创建 RecyclerView 的 ItemDecoration
     */
    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(TubeChannelResultData rootPageList) {
        // Converts dp to pixels for the current density. For example, 8 dp at density 3.0 becomes
        // 24 px, and the 12 dp top and bottom spacing becomes 36 px.
        int spaceVertical = ViewUtils.dip2px(mContext, 8);
        int spaceTop = ViewUtils.dip2px(mContext, 12);
        int spaceBottom = ViewUtils.dip2px(mContext, 12);
        // The column count of 3 must match the GridLayoutManager span count below, or the spacing
        // would be laid out for the wrong number of columns.
        return new PhotoItemDecoration(3,
                spaceVertical, spaceTop, spaceBottom);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(TubeChannelResultData rootPageList) {
        // Uses three spans per row, matching the decoration above.
        return new GridLayoutManager(mContext, 3);
    }

    @Override
    public PageList<TubeChannelResultData, TubeInfo> onCreatePageList() {
        // The page list receives the same shared context that the adapter and presenters use.
        return new RecFeedPageList(mCallerContext);
    }
}
