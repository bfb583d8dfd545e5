/*
 * Shows the user's collected books as a vertical list, built on the RecyclerFragment base. A
 * NovelCollectDetailParam travels through the arguments bundle and is read in onCreate; when it is
 * missing, the hosting activity is finished. The base class calls the factory methods here for the
 * page list, adapter, layout manager and caller context, and appendPresenter adds six page-level
 * presenters that share that context. Visibility and pause events are forwarded to the caller
 * context and the visibility helper, and the context is released in onDestroyView. The layout
 * depends on whether the param marks the list as coming from the mine page.
 */
package com.kwai.theater.component.chase.novel.collect;

import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.novel.collect.model.NovelCollectDetailParam;
import com.kwai.theater.component.chase.novel.collect.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.chase.novel.collect.presenter.NovelCollectDetailBatchEditPresenter;
import com.kwai.theater.component.chase.novel.collect.presenter.NovelCollectDetailInfoPresenter;
import com.kwai.theater.component.chase.novel.collect.presenter.NovelCollectDetailLoadingPresenter;
import com.kwai.theater.component.chase.novel.collect.presenter.NovelCollectDetailShowPresenter;
import com.kwai.theater.component.chase.novel.collect.presenter.NovelCollectDetailUpdatePresenter;
import com.kwai.theater.component.chase.novel.collect.presenter.NovelCollectHeaderTotalTitlePresenter;
import com.kwai.theater.component.chase.novel.collect.request.NovelCollectDetailPageList;
import com.kwai.theater.component.chase.novel.collect.request.NovelCollectDetailResultData;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class NovelCollectDetailFragment extends
        RecyclerFragment<NovelCollectDetailResultData, Book, NovelCollectDetailCallerContext> {

    /**
     * Arguments key under which newInstance stores the param and handleParam reads it back.
     */
    public static final String KEY_CHANNEL_DETAIL_PARAM = "KEY_CHANNEL_DETAIL_PARAM";

    public static final int TUBE_CHANNEL_SPAN_COUNT = 1;

    /**
     * Set only by a successful handleParam; getLayoutResId and the caller context read it.
     */
    private NovelCollectDetailParam mNovelDetailParam;

    private NovelCollectDetailCallerContext mCallerContext;

    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    /**
     * Stores the param in the arguments, where handleParam looks for it in onCreate.
     */
    public static NovelCollectDetailFragment newInstance(NovelCollectDetailParam param) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_CHANNEL_DETAIL_PARAM, param);

        NovelCollectDetailFragment fragment = new NovelCollectDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean handleParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            // 如果参数为空的话，直接关闭掉
            return false;
        }
        // A missing entry gives null, which fails instanceof, so both a wrong type and an absent
        // value return false.
        Serializable serializable = bundle.getSerializable(KEY_CHANNEL_DETAIL_PARAM);
        if (serializable instanceof NovelCollectDetailParam) {
            mNovelDetailParam = (NovelCollectDetailParam) serializable;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Page presenters are added in this order and all share the caller context built in
        // onCreateCallerContext.
        presenter.addPresenter(new NovelCollectHeaderTotalTitlePresenter());
        presenter.addPresenter(new NovelCollectDetailInfoPresenter());
        presenter.addPresenter(new NovelCollectDetailLoadingPresenter());
        presenter.addPresenter(new NovelCollectDetailUpdatePresenter());
        presenter.addPresenter(new NovelCollectDetailShowPresenter());
        presenter.addPresenter(new NovelCollectDetailBatchEditPresenter());
    }

    @Override
    public PageList<NovelCollectDetailResultData, Book> onCreatePageList() {
        return new NovelCollectDetailPageList();
    }

    @Override
    public NovelCollectDetailCallerContext onCreateCallerContext() {
        // Builds the context shared by the page presenters. The visibility helper starts observing
        // mContainerView before it is handed over, and the param, adapter and recycler view
        // references are copied in for presenters and item rows.
        mCallerContext = new NovelCollectDetailCallerContext();
        mCallerContext.mFragment = this;
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mNovelDetailParam = mNovelDetailParam;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        return mCallerContext;
    }

    @Override
    public void onVisible(boolean isVisibleToUser) {
        super.onVisible(isVisibleToUser);
        // The context exists only after onCreateCallerContext, so visibility changes before then
        // are dropped.
        if (mCallerContext != null) {
            mCallerContext.notifyFragmentVisible(isVisibleToUser);
        }
    }

    @Override
    public void onInVisible(boolean inVisibleToUser) {
        super.onInVisible(inVisibleToUser);
        if (mCallerContext != null) {
            mCallerContext.notifyFragmentInVisible(inVisibleToUser);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds every row so item views redraw for the new configuration.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // handleParam runs first so that mNovelDetailParam is set before getLayoutResId or
        // onCreateCallerContext read it; with no usable param and an attached activity, the
        // activity is finished.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_novel_detail_recycler_view;
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(
            NovelCollectDetailResultData data) {
        // Vertical, non-reversed list; the result data is not consulted.
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @Override
    public String getPage2() {
        return "NOVEL_COLLECT";
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        // Shares mCallerContext with the adapter, whose rows copy its references on each bind.
        return new NovelCollectDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(
            NovelCollectDetailResultData data) {
        // Returning null adds no item decoration.
        return null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCallerContext != null) {
            // Releases the page context when the view goes away, after the base teardown.
            mCallerContext.release();
        }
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
    public void onPause() {
        super.onPause();
        // Tells the visibility helper the page paused; the helper exists only once
        // onCreateCallerContext has run.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public int getLayoutResId() {

        // Needs the param set by handleParam: isFromMinePage true picks the mine layout, otherwise
        // the chase layout is used.
        if (mNovelDetailParam.isFromMinePage) {
            return R.layout.mine_novel_collect_layout;
        } else {
            return R.layout.chase_novel_collect_layout;
        }
    }
}
