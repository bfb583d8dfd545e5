/*
 * Shows the recommended tube feed as a three-column grid with pull-to-refresh, on top of the
 * generic RecyclerFragment. The base class calls the factory hooks here to get the caller context,
 * page list, adapter, layout manager and item decoration. All of them share the one
 * RecFeedCallerContext built in onCreateCallerContext and kept in mCallerContext. appendPresenter
 * hangs nine feature presenters on the page presenter. Most methods first ask PatchProxy: if it
 * returns anything other than the PatchProxyResult.class sentinel, that value becomes the result
 * and the rest of the body is skipped.
 */
package com.kwai.theater.component.recfeed.tube;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedGotoTopPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedLastWatchViewPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedLoadingPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedRefreshPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedScrollMonitorPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedScrollerArrowPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedShowPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedTagFilterPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedUpdatePresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedPageList;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class RecFeedFragment extends RecyclerFragment<RecFeedResultData, TubeInfo, RecFeedCallerContext> {

    /**
     * Builds the fragment with an empty argument Bundle, so no keys are passed in.
     */
    public static RecFeedFragment newInstance() {
        // A result other than the PatchProxyResult.class sentinel replaces the normal
        // construction, and that object is returned as is.
        Object result = PatchProxy.apply(null, RecFeedFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (RecFeedFragment) result;
        }
        Bundle bundle = new Bundle();

        RecFeedFragment recFeedFragment = new RecFeedFragment();
        recFeedFragment.setArguments(bundle);

        return recFeedFragment;
    }

    /**
     * Returning true opts into the base class's lazy behaviour for this page.
     */
    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    /**
     * Adds the feed presenters to the given parent presenter, in the order written here.
     */
    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, RecFeedFragment.class, "12")) {
            return;
        }
        presenter.addPresenter(new RecFeedShowPresenter());
        presenter.addPresenter(new RecFeedGotoTopPresenter());
        presenter.addPresenter(new RecFeedLoadingPresenter());
        presenter.addPresenter(new RecFeedTagFilterPresenter());
        presenter.addPresenter(new RecFeedScrollerArrowPresenter());
        presenter.addPresenter(new RecFeedScrollMonitorPresenter());
        presenter.addPresenter(new RecFeedRefreshPresenter());
        presenter.addPresenter(new RecFeedUpdatePresenter());
        presenter.addPresenter(new RecFeedLastWatchViewPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_tube_home_reco_fragment;
    }

    @Override
    public boolean handleArguments() {
        return true;
    }

    /**
     * The load-more trigger index comes from AppConfig at each call instead of being fixed in
     * code.
     */
    @Override
    public int getLoadMoreLastIndex() {
        Object result = PatchProxy.apply(this, RecFeedFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return ((Number) result).intValue();
        }
        return AppConfig.getTubeHomeLoadMoreLastIndex();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_tube_profile_recycler_view;
    }

    /**
     * The view is looked up each time it is asked for, so it can only be found once the layout has
     * been inflated.
     */
    @Override
    public RefreshLayout getRefreshLayout() {
        Object result = PatchProxy.apply(this, RecFeedFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (RefreshLayout) result;
        }
        return (RefreshLayout) findViewById(R.id.ksad_tube_profile_refresh_layout);
    }

    /**
     * This is the same page name that RecFeedItemClickPresenter writes into its click logs.
     */
    @Override
    public String getPage2() {
        return "TUBE_HOME_RECO";
    }

    /**
     * The fragment is stored in the caller context after super returns, so presenters that read
     * mRecFeedFragment can reach this fragment.
     */
    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, RecFeedFragment.class, "3")) {
            return;
        }
        super.onMainStart();
        mCallerContext.mRecFeedFragment = this;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, RecFeedFragment.class, "2")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        View contentView = findViewById(R.id.theater_channel_fragment_layout);
        // The top padding grows by 8dp each time the view is created. The right and bottom
        // padding are kept as set by the layout.
        contentView.setPadding(
                contentView.getPaddingLeft(),
                contentView.getPaddingTop()
                        + ViewUtils.dip2px(contentView.getContext(), 8.0f),
                contentView.getPaddingRight(),
                contentView.getPaddingBottom());
    }

    /**
     * After the patch check, this only forwards to the base class.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (PatchProxy.applyVoidBoolean(RecFeedFragment.class, "4", this, isVisibleToUser)) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * The adapter gets this fragment, the recycler view and the shared caller context.
     */
    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, RecFeedFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter<TubeInfo, ?>) result;
        }
        return new RecFeedAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<RecFeedResultData, TubeInfo> onCreatePageList() {
        Object result = PatchProxy.apply(this, RecFeedFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (PageList<RecFeedResultData, TubeInfo>) result;
        }
        return new RecFeedPageList(mCallerContext);
    }

    /**
     * The new context is stored in mCallerContext as well as returned, so onCreatePageList and
     * onCreateAdapter use this same instance when the base class calls them later.
     */
    @Override
    public RecFeedCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, RecFeedFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (RecFeedCallerContext) result;
        }
        mCallerContext = new RecFeedCallerContext();
        return mCallerContext;
    }

    /**
     * The result argument is not used. The spacing is fixed: 3 columns, 8dp between items, 12dp
     * between rows and a 12dp outer margin, each converted to pixels. At a density of 3, for
     * example, the item gap comes to about 24 px.
     */
    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(RecFeedResultData result) {
        Object result2 = PatchProxy.applyOneRefs(result, this, RecFeedFragment.class, "6");
        if (result2 != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result2;
        }
        // This must match the span count of 3 in onCreateLayoutManager, or the spacing will not
        // line up with the grid.
        int column = 3;
        int itemSpacing = ViewUtils.dip2px(mContext, 8.0f);
        int lineSpacing = ViewUtils.dip2px(mContext, 12.0f);
        int margin = ViewUtils.dip2px(mContext, 12.0f);

        return new PhotoItemDecoration(column, itemSpacing, lineSpacing, margin);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(RecFeedResultData result) {
        Object result2 = PatchProxy.applyOneRefs(result, this, RecFeedFragment.class, "8");
        if (result2 != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result2;
        }
        // The span count of 3 matches the column count passed to PhotoItemDecoration.
        return new GridLayoutManager(mContext, 3);
    }
}
