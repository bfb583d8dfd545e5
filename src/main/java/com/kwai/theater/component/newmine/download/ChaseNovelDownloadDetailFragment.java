/*
 * Shows a three-column grid of Book items loaded by NovelDownloadDetailPageList. newInstance
 * stores a NovelDownloadDetailParam with isMineDownload set in the arguments. onCreate reads it
 * back, and if no parameter is found while an activity exists, that activity is finished. The
 * parameter then goes into both the caller context and the page list. The adapter shares the same
 * caller context, and four presenters are attached. A FragmentUINotifier listener is registered in
 * onMainStart, restyles the list when the title bar or tab changes, and is unregistered in
 * onDestroyView.
 */
package com.kwai.theater.component.newmine.download;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.newmine.download.mvp.NovelDownloadDetailCallerContext;
import com.kwai.theater.component.newmine.download.presenter.NovelDownloadDetailEditPresenter;
import com.kwai.theater.component.newmine.download.presenter.NovelDownloadDetailInfoPresenter;
import com.kwai.theater.component.newmine.download.presenter.NovelDownloadDetailLoadingPresenter;
import com.kwai.theater.component.newmine.download.presenter.NovelDownloadDetailUpdatePresenter;
import com.kwai.theater.component.newmine.download.request.DownloadBookResultData;
import com.kwai.theater.component.newmine.download.request.NovelDownloadDetailPageList;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class ChaseNovelDownloadDetailFragment extends RecyclerFragment<DownloadBookResultData, Book, NovelDownloadDetailCallerContext> {
    /**
     * Key used by newInstance; handleParam reads the same string as a literal, so the two must
     * stay equal.
     */
    private static final String KEY_CHANNEL_DETAIL_PARAM = "KEY_CHANNEL_DETAIL_PARAM";
    private NovelDownloadDetailParam mNovelDetailParam;
    private NovelDownloadDetailCallerContext mCallerContext;
    /**
     * With the indicator shown, the list has no background and 0 top padding; otherwise it gets
     * the gradient drawable and 12 dp top padding. Bottom padding is 7 dp in both cases, and the
     * list scrolls back to the top.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        public void onTitleBarAndTabChanged(boolean showIndicator) {
            // Does nothing while mRecyclerView is null.
            if (mRecyclerView != null) {
                mRecyclerView.setBackground(showIndicator ? null : ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));
                mRecyclerView.setPadding(0, ViewUtils.dip2px(mRecyclerView.getContext(), showIndicator ? 0.0F : 12.0F), 0, ViewUtils.dip2px(mRecyclerView.getContext(), 7.0F));
                mRecyclerView.scrollToPosition(0);
            }
        }
    };

    /**
     * Returns true only when the arguments hold a NovelDownloadDetailParam. A null bundle, a
     * missing key or any other type returns false and leaves mNovelDetailParam unchanged.
     */
    private boolean handleParam() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            return false;
        } else {
            Serializable obj = bundle.getSerializable("KEY_CHANNEL_DETAIL_PARAM");
            if (obj instanceof NovelDownloadDetailParam) {
                this.mNovelDetailParam = (NovelDownloadDetailParam)obj;
                return true;
            } else {
                return false;
            }
        }
    }

    public static ChaseNovelDownloadDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        NovelDownloadDetailParam detailParam = new NovelDownloadDetailParam();
        detailParam.isMineDownload = true;
        bundle.putSerializable(KEY_CHANNEL_DETAIL_PARAM, detailParam);
        ChaseNovelDownloadDetailFragment fragment = new ChaseNovelDownloadDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds four presenters, in this order, under the given parent presenter.
     */
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new NovelDownloadDetailInfoPresenter());
        presenter.addPresenter(new NovelDownloadDetailLoadingPresenter());
        presenter.addPresenter(new NovelDownloadDetailEditPresenter());
        presenter.addPresenter(new NovelDownloadDetailUpdatePresenter());
    }

    public boolean enableLazy() {
        return true;
    }

    public int getLayoutResId() {
        return R.layout.mine_download_layout;
    }

    public String getPage2() {
        return "NOVEL_DOWNLOAD";
    }

    public String getPageParams() {
        return ConanLogExpParam.obtain().build();
    }

    public int getRecyclerViewId() {
        return R.id.ksad_novel_detail_recycler_view;
    }

    /**
     * Rebinds every item on any configuration change; it is skipped while no adapter exists.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void onConfigurationChanged(Configuration newConfig) {
        if (this.mRecyclerAdapter != null) {
            this.mRecyclerAdapter.notifyDataSetChanged();
        }

    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs when the parameter was found, or when there is no activity to
        // finish; in that second case mNovelDetailParam stays null. Otherwise the activity is
        // finished and super.onCreate is skipped.
        if (this.handleParam() || this.getActivity() == null) {
            super.onCreate(savedInstanceState);
        } else {
            this.getActivity().finish();
        }

    }

    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        // The adapter receives whatever mCallerContext holds at this moment.
        return new NovelDownloadDetailAdapter(this, this.mRecyclerView, this.mCallerContext);
    }

    /**
     * Adapter and view are copied by reference at call time. NovelDownloadDetailAdapter later
     * reads mNovelDetailParam and mRecyclerAdapter from this object on every bind.
     */
    public NovelDownloadDetailCallerContext onCreateCallerContext() {
        this.mCallerContext = new NovelDownloadDetailCallerContext();
        this.mCallerContext.mFragment = this;
        this.mCallerContext.mNovelDetailParam = this.mNovelDetailParam;
        this.mCallerContext.mRecyclerAdapter = this.mRecyclerAdapter;
        this.mCallerContext.mRecyclerView = this.mRecyclerView;
        return this.mCallerContext;
    }

    public PageList<DownloadBookResultData, Book> onCreatePageList() {
        return new NovelDownloadDetailPageList(this.mNovelDetailParam);
    }

    public RecyclerView.ItemDecoration onCreateItemDecoration(DownloadBookResultData resultData) {
        // The span count of 3 matches the column count of the GridLayoutManager below.
        int spanCount = 3;
        return new PhotoItemDecoration(
                                spanCount,
                ViewUtils.dip2px(this.mContext, 8.0F),
                ViewUtils.dip2px(this.mContext, 12.0F),
                ViewUtils.dip2px(this.mContext, 12.0F)
        );
    }

    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(DownloadBookResultData resultData) {
        // Three columns; orientation 1 is GridLayoutManager.VERTICAL, and false means layout is
        // not reversed.
        return new GridLayoutManager(this.mContext, 3, 1, false);
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Undoes the registration made in onMainStart; release runs only if a caller context was
        // created.
        FragmentUINotifier.getInstance().unregister(this.mFragmentUIListener);
        if (this.mCallerContext != null) {
            this.mCallerContext.release();
        }

    }

    public void onMainStart() {
        super.onMainStart();
        FragmentUINotifier.getInstance().register(this.mFragmentUIListener);
    }

    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
