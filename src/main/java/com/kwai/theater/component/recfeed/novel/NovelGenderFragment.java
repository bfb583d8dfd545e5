/*
 * Shows one gender tab of the novel book mall as a vertical list of BookBlock rows, fetched by
 * NovelChannelPageList and drawn by NovelChannelAdapter, on top of the RecyclerFragment base. The
 * NovelGenderParam arrives through newInstance in the arguments bundle, is read back in onCreate,
 * and is copied into the NovelChannelCallerContext that onCreateCallerContext builds. The page
 * list, the adapter and getPageParams all read from that context. The same method starts a
 * FragmentPageVisibleHelper, which is told about pauses, and onDestroyView releases the context.
 */
package com.kwai.theater.component.recfeed.novel;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.config.AppConfig;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.LinearMarginItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.refreshview.RefreshLayout;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.recfeed.novel.model.BookBlock;
import com.kwai.theater.component.recfeed.novel.mvp.NovelChannelCallerContext;
import com.kwai.theater.component.recfeed.novel.presenter.NovelGenderLoadingPresenter;
import com.kwai.theater.component.recfeed.novel.presenter.NovelGenderRefreshPresenter;
import com.kwai.theater.component.recfeed.novel.presenter.NovelGenderShowPresenter;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelPageList;
import com.kwai.theater.component.recfeed.novel.request.NovelChannelResultData;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class NovelGenderFragment extends RecyclerFragment<NovelChannelResultData, BookBlock, NovelChannelCallerContext> {
    /**
     * Bundle key under which newInstance stores the NovelGenderParam and handleParam reads it
     * back.
     */
    public static final String KEY_TUBE_PROFILE_PARAM = "KEY_TUBE_PROFILE_PARAM";
    private NovelChannelCallerContext mCallerContext;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private NovelGenderParam mGenderParam;

    /**
     * Returns true only when the arguments hold a NovelGenderParam under the key. With no
     * arguments, a null value or another type it returns false and leaves mGenderParam as it was.
     */
    private boolean handleParam() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return ((Boolean) result).booleanValue();
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        Serializable serializable = arguments.getSerializable(KEY_TUBE_PROFILE_PARAM);
        if (serializable instanceof NovelGenderParam) {
            this.mGenderParam = (NovelGenderParam) serializable;
            return true;
        }
        return false;
    }

    public static NovelGenderFragment newInstance(NovelGenderParam novelGenderParam) {
        Object result = PatchProxy.applyOneRefs(novelGenderParam, null, NovelGenderFragment.class, "1");
        if (result != PatchProxyResult.class) {
            return (NovelGenderFragment) result;
        }
        Bundle bundle = new Bundle();
        // The param goes into the arguments as a Serializable, so it stays with the fragment when
        // Android recreates it. A null param is stored as well and later makes handleParam return
        // false.
        bundle.putSerializable(KEY_TUBE_PROFILE_PARAM, novelGenderParam);
        NovelGenderFragment novelGenderFragment = new NovelGenderFragment();
        novelGenderFragment.setArguments(bundle);
        return novelGenderFragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, NovelGenderFragment.class, "16")) {
            return;
        }
        // Child presenters for showing, loading and refreshing are added in this order to the
        // presenter the base class passes in.
        presenter.addPresenter(new NovelGenderShowPresenter());
        presenter.addPresenter(new NovelGenderLoadingPresenter());
        presenter.addPresenter(new NovelGenderRefreshPresenter());
    }

    @Override
    public boolean enableLazy() {
        // Returns false to opt out of the base class's lazy mode.
        return false;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ksad_tube_novel_reco_fragment;
    }

    @Override
    public int getLoadMoreLastIndex() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "8");
        // The load-more trigger index comes from the app-wide tube home setting rather than a
        // value of this page's own.
        return result != PatchProxyResult.class ? ((Number) result).intValue() : AppConfig.getTubeHomeLoadMoreLastIndex();
    }

    @Override
    public String getPage2() {
        return "NOVEL_BOOK_MALL";
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "15");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Needs mCallerContext and its mGenderParam to be set. Gender 1 becomes BOY, 2 becomes
        // GIRL, and any other value gives an empty tab type.
        int i = this.mCallerContext.mGenderParam.mGender;
        return ConanLogExpParam.obtain().setTabType(i == 1 ? "BOY" : i == 2 ? "GIRL" : "").build();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_tube_profile_recycler_view;
    }

    @Override
    public RefreshLayout getRefreshLayout() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "6");
        return result != PatchProxyResult.class ? (RefreshLayout) result : (RefreshLayout) findViewById(R.id.ksad_tube_profile_refresh_layout);
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.applyVoidOneRefs(bundle, this, NovelGenderFragment.class, "2")) {
            return;
        }
        super.onCreate(bundle);
        // Runs after super.onCreate. The boolean result is not used, so when the param is missing
        // mGenderParam simply stays null.
        handleParam();
    }

    @Override
    public RecyclerAdapter<BookBlock, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "11");
        // Both this factory and onCreatePageList read mCallerContext, so they receive null if
        // called before onCreateCallerContext has run.
        return result != PatchProxyResult.class ? (RecyclerAdapter) result : new NovelChannelAdapter(this, this.mRecyclerView, this.mCallerContext);
    }

    @Override
    public PageList<NovelChannelResultData, BookBlock> onCreatePageList() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "10");
        return result != PatchProxyResult.class ? (PageList) result : new NovelChannelPageList(this.mCallerContext);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, NovelGenderFragment.class, "13")) {
            return;
        }
        super.onDestroyView();
        // The context is released after super.onDestroyView. The null check covers a view
        // destroyed before any caller context was created.
        NovelChannelCallerContext novelChannelCallerContext = this.mCallerContext;
        if (novelChannelCallerContext != null) {
            novelChannelCallerContext.release();
        }
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, NovelGenderFragment.class, "3")) {
            return;
        }
        super.onMainStart();
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(NovelChannelResultData novelChannelResultData) {
        Object result = PatchProxy.applyOneRefs(novelChannelResultData, this, NovelGenderFragment.class, "7");
        // Returns the same decoration whatever the result data; the argument is not consulted.
        return result != PatchProxyResult.class ? (RecyclerView.ItemDecoration) result : new LinearMarginItemDecoration(1, 0, 0);
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(NovelChannelResultData novelChannelResultData) {
        Object result = PatchProxy.applyOneRefs(novelChannelResultData, this, NovelGenderFragment.class, "9");
        // A LinearLayoutManager with its default vertical orientation, built on mContext.
        return result != PatchProxyResult.class ? (RecyclerView.LayoutManager) result : new LinearLayoutManager(this.mContext);
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, NovelGenderFragment.class, "12")) {
            return;
        }
        super.onPause();
        // The visibility helper hears about the pause after the base class has handled it. The
        // helper is null until onCreateCallerContext runs.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        if (fragmentPageVisibleHelper != null) {
            fragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (PatchProxy.applyVoidTwoRefs(view, bundle, this, NovelGenderFragment.class, "4")) {
            return;
        }
        super.onViewCreated(view, bundle);
    }

    @Override
    public NovelChannelCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelGenderFragment.class, "14");
        if (result != PatchProxyResult.class) {
            return (NovelChannelCallerContext) result;
        }
        NovelChannelCallerContext novelChannelCallerContext = new NovelChannelCallerContext();
        // The field is set before the context is filled in, so getPageParams, onCreateAdapter and
        // onCreatePageList all see this same object.
        this.mCallerContext = novelChannelCallerContext;
        novelChannelCallerContext.mFragment = this;
        // Observation of the container's visibility starts here, as soon as the context exists.
        FragmentPageVisibleHelper fragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, this.mContainerView, 70);
        this.mFragmentPageVisibleHelper = fragmentPageVisibleHelper;
        fragmentPageVisibleHelper.startObserveViewVisible();
        // These are plain reference copies taken now. mRecyclerView and mRecyclerAdapter hold
        // whatever the base class has assigned at this moment, and later reassignment of the
        // fragment's fields does not reach the context.
        NovelChannelCallerContext novelChannelCallerContext2 = this.mCallerContext;
        novelChannelCallerContext2.mFragmentPageVisibleHelper = this.mFragmentPageVisibleHelper;
        novelChannelCallerContext2.mGenderParam = this.mGenderParam;
        novelChannelCallerContext2.mRecyclerView = this.mRecyclerView;
        novelChannelCallerContext2.mRecyclerAdapter = this.mRecyclerAdapter;
        return novelChannelCallerContext2;
    }
}
