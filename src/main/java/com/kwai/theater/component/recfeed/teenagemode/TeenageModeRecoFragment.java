/*
 * Builds a three-column grid of TubeInfo items for the teenage-mode home page on top of
 * RecyclerFragment, which calls the factory methods here to get its caller context, page list,
 * adapter, layout manager and item decoration. onCreateCallerContext keeps the
 * RecFeedCallerContext in mCallerContext, and both RecFeedPageList and RecFeedAdapter are built
 * from that same field, so they share one context. appendPresenter adds the show, loading and
 * quit-teenage-mode click presenters. Most methods first consult PatchProxy: a result other than
 * the PatchProxyResult.class sentinel (or true, for void methods) is used in place of the method
 * body.
 */
package com.kwai.theater.component.recfeed.teenagemode;

import android.app.Activity;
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
import com.kwai.theater.component.recfeed.teenagemode.presenter.TeenageModeChannelClickPresenter;
import com.kwai.theater.component.recfeed.tube.RecFeedAdapter;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedCallerContext;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedLoadingPresenter;
import com.kwai.theater.component.recfeed.tube.presenter.RecFeedShowPresenter;
import com.kwai.theater.component.recfeed.tube.request.RecFeedPageList;
import com.kwai.theater.component.recfeed.tube.request.RecFeedResultData;
import com.kwai.theater.framework.base.compact.utils.AppImmersiveUtils;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

public class TeenageModeRecoFragment extends RecyclerFragment<RecFeedResultData, TubeInfo, RecFeedCallerContext> {
    public static TeenageModeRecoFragment newInstance() {
        Object result = PatchProxy.apply(null, TeenageModeRecoFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (TeenageModeRecoFragment) result;
        }
        // The arguments Bundle is left empty; handleArguments returns true without reading
        // anything from it.
        Bundle bundle = new Bundle();
        TeenageModeRecoFragment fragment = new TeenageModeRecoFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View rootView, @Nullable Bundle savedInstanceState) {
        if ((PatchProxy.applyVoidTwoRefs(rootView, savedInstanceState, this, TeenageModeRecoFragment.class, "2")))
            return;
        super.onViewCreated(rootView, savedInstanceState);
        Activity activity = this.getActivity();
        if (activity != null) {
            // Immersive mode is requested whenever the view is created with an attached activity;
            // the padding below is applied only if the check afterwards reports immersive mode, so
            // the channel header starts below the status bar instead of under it.
            AppImmersiveUtils.startImmersiveMode(activity, 0, true);
            if (AppImmersiveUtils.isImmersiveMode(this.getActivity())) {
                View channelRoot = rootView.findViewById(R.id.channel_root);
                // Top padding becomes the status bar height from mContext, while left, right and
                // bottom are set to 0, replacing any padding the layout gave channel_root.
                channelRoot.setPadding(0, ViewUtils.getStatusBarHeight(this.mContext), 0, 0);
            }
        }
    }

    @Override
    public String getPage2() {
        // Reports the same page name as FindDramaFragment.getPage2.
        return "TUBE_HOME_RECO";
    }

    @Override
    public boolean handleArguments() {
        return true;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.teenage_mode_home_reco_fragment;
    }

    @Override
    public int getRecyclerViewId() {
        // Both this id and the refresh layout id must exist in teenage_mode_home_reco_fragment;
        // getRefreshLayout looks its view up by id on every call.
        return R.id.ksad_tube_profile_recycler_view;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        Object result = PatchProxy.apply(this, TeenageModeRecoFragment.class, "3");
        if (result != PatchProxyResult.class)
            return (RefreshLayout) result;
        return (RefreshLayout) this.findViewById(R.id.ksad_tube_profile_refresh_layout);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(RecFeedResultData mAdResultData) {
        Object result = PatchProxy.applyOneRefs(mAdResultData, this, TeenageModeRecoFragment.class, "4");
        if (result != PatchProxyResult.class)
            return (RecyclerView.ItemDecoration) result;
        // All three sizes are written in dp and converted for the current context: 8 between
        // items, 20 at the left and right edges, 12 at the top.
        int itemSpace = ViewUtils.dip2px(mContext, 8.0f);
        int leftRightSpace = ViewUtils.dip2px(mContext, 20.0f);
        int topSpace = ViewUtils.dip2px(mContext, 12.0f);
        // The column count 2 + 1 = 3 is kept equal to the span count in onCreateLayoutManager;
        // change both together.
        return new PhotoItemDecoration(2 + 1, itemSpace, leftRightSpace, topSpace);
    }

    @Override
    public int getLoadMoreLastIndex() {
        Object result = PatchProxy.apply(this, TeenageModeRecoFragment.class, "5");
        if (result != PatchProxyResult.class)
            return ((Number) result).intValue();
        return AppConfig.getTubeHomeLoadMoreLastIndex();
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(RecFeedResultData mAdResultData) {
        Object result = PatchProxy.applyOneRefs(mAdResultData, this, TeenageModeRecoFragment.class, "6");
        if (result != PatchProxyResult.class)
            return (RecyclerView.LayoutManager) result;
        // Three spans, matching the column count given to PhotoItemDecoration.
        return new GridLayoutManager(mContext, 2 + 1);
    }

    @Override
    public PageList<RecFeedResultData, TubeInfo> onCreatePageList() {
        Object result = PatchProxy.apply(this, TeenageModeRecoFragment.class, "7");
        if (result != PatchProxyResult.class)
            return (PageList) result;
        // Reads mCallerContext, so it relies on onCreateCallerContext having set that field
        // already.
        return new RecFeedPageList(mCallerContext);
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, TeenageModeRecoFragment.class, "8");
        if (result != PatchProxyResult.class)
            return (RecyclerAdapter) result;
        // RecFeedAdapter copies the id and list fields of this shared context into each item
        // context when an item is bound.
        return new RecFeedAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public RecFeedCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, TeenageModeRecoFragment.class, "9");
        if (result != PatchProxyResult.class)
            return (RecFeedCallerContext) result;
        // Stored in the field as well as returned, because onCreatePageList and onCreateAdapter
        // read mCallerContext directly.
        mCallerContext = new RecFeedCallerContext();
        return mCallerContext;
    }


    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if ((PatchProxy.applyVoidOneRefs(presenter, this, TeenageModeRecoFragment.class, "10")))
            return;
        presenter.addPresenter(new RecFeedShowPresenter());
        presenter.addPresenter(new RecFeedLoadingPresenter());
        // TeenageModeChannelClickPresenter looks up quit_teenage_mode_layout, so this fragment's
        // layout must contain that view.
        presenter.addPresenter(new TeenageModeChannelClickPresenter());
    }

}
