/*
 * Hosts the novel reading history as a three-column vertical grid fed by
 * HistoryNovelDetailPageList and rendered by HistoryNovelDetailAdapter. The entry param arrives as
 * a serialized TubeHistoryDetailParam in the arguments; onCreate requires it and otherwise
 * finishes the host activity. onCreateCallerContext packs the fragment, param, adapter and
 * RecyclerView into one page context. The four page presenters read that context, and so does
 * every item presenter through the adapter. A FragmentUINotifier listener restyles the list when
 * the title bar and tabs show or hide; it is registered with the view and dropped in
 * onDestroyView.
 */
package com.kwai.theater.component.newmine.history.novel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.newmine.history.novel.network.HistoryNovelDetailPageList;
import com.kwai.theater.component.newmine.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.newmine.history.novel.presenter.HistoryNovelDetailBatchEditPresenter;
import com.kwai.theater.component.newmine.history.novel.presenter.HistoryNovelDetailInfoPresenter;
import com.kwai.theater.component.newmine.history.novel.presenter.HistoryNovelDetailLoadingPresenter;
import com.kwai.theater.component.newmine.history.novel.presenter.HistoryNovelDetailUpdatePresenter;
import com.kwai.theater.component.newmine.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class NovelHistoryDetailFragment extends RecyclerFragment<HistoryNovelDetailResultData, Book, HistoryNovelDetailCallerContext> {

    /**
     * Argument key written by newInstance and read back by handleParam.
     */
    public static final String KEY_HISTORY_DETAIL_PARAM = "KEY_HISTORY_DETAIL_PARAM";
    private KSPageLoadingView mPageLoadingView;
    private HistoryNovelDetailCallerContext mCallerContext;

    private TubeHistoryDetailParam mHistoryDetailParam;

    /**
     * When the bar and tabs show, the list has no background and no top padding. When they are
     * hidden, it gets the gradient and 12dp of top padding. Bottom padding stays 7dp either way,
     * and the list scrolls back to the top after each change.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener = new FragmentUINotifier.Listener() {
        @Override
        public void onTitleBarAndTabChanged(boolean show) {
            if (mRecyclerView != null) {
                mRecyclerView.setBackground(show ? null :
                        ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));
                mRecyclerView.setPadding(
                        0,
                        ViewUtils.dip2px(mRecyclerView.getContext(), show ? 0f : 12f),
                        0,
                        ViewUtils.dip2px(mRecyclerView.getContext(), 7f));
                mRecyclerView.scrollToPosition(0);
            }
        }
    };

    /**
     * Returns true only when the arguments exist and hold a TubeHistoryDetailParam under the key.
     * A missing bundle, a missing key or a value of another type all return false and leave
     * mHistoryDetailParam unchanged.
     */
    private boolean handleParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        Serializable p = bundle.getSerializable(KEY_HISTORY_DETAIL_PARAM);

        if (p instanceof TubeHistoryDetailParam) {
            mHistoryDetailParam = (TubeHistoryDetailParam) p;
            return true;
        }
        return false;
    }

    public static NovelHistoryDetailFragment newInstance(TubeHistoryDetailParam historyDetailParam) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_HISTORY_DETAIL_PARAM, historyDetailParam);
        NovelHistoryDetailFragment fragment = new NovelHistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new HistoryNovelDetailInfoPresenter());
        presenter.addPresenter(new HistoryNovelDetailUpdatePresenter());
        presenter.addPresenter(new HistoryNovelDetailLoadingPresenter());
        presenter.addPresenter(new HistoryNovelDetailBatchEditPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_novel_history_layout_new;
    }

    @Override
    public String getPageParams() {
        // Relies on mHistoryDetailParam having been set by handleParam in onCreate.
        return ConanLogExpParam.obtain().setSource(mHistoryDetailParam.enterSource).build();
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public String getPage2() {
        return "NOVEL_HISTORY";
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_history_detail_recycler_view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds every item so the rows redraw for the new configuration.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a valid param, the host activity is finished and super.onCreate is skipped. The
        // check runs before super, so the param is in place before any later lifecycle step reads
        // it.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        return new HistoryNovelDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<HistoryNovelDetailResultData, Book> onCreatePageList() {
        return new HistoryNovelDetailPageList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Paired with the register call in onViewCreated so the listener does not outlive the
        // view. The caller context is released only if onCreateCallerContext has run.
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentUINotifier.getInstance().register(mFragmentUIListener);
        // 按父页面高度单独调整加载页的高度
        mPageLoadingView = view.findViewById(R.id.ksad_page_loading);
        // Posted so it runs after layout, when the parent's root view has a measured height. If
        // there is no parent fragment or its view is gone, the loading view keeps its size.
        mPageLoadingView.post(new SafeRunnable() {
            @Override
            public void doTask() {
                KSFragment parentFragment = getParentFragment();
                if (parentFragment == null) {
                    return;
                }
                View rootView = parentFragment.getView();
                if (rootView == null) {
                    return;
                }
                int parentHeight = rootView.getHeight();
                ViewGroup.LayoutParams layoutParams = mPageLoadingView.getLayoutParams();
                // Example: a parent 2000px tall on a screen where 30dp is 90px gives a loading
                // view 1910px tall. The 15dp (45px) negative top margin then pulls it up into the
                // space above.
                layoutParams.height = parentHeight - ViewUtils.dip2px(rootView.getContext(), 30f);
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = -ViewUtils.dip2px(rootView.getContext(), 15f);
                }

                mPageLoadingView.setLayoutParams(layoutParams);
            }
        });
    }

    @Override
    public HistoryNovelDetailCallerContext onCreateCallerContext() {
        // Kept in a field so that onCreateAdapter and onDestroyView use this same context. The
        // adapter and RecyclerView are copied as they stand at the moment of this call.
        mCallerContext = new HistoryNovelDetailCallerContext();
        mCallerContext.mFragment = this;
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mHistoryDetailParam = mHistoryDetailParam;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(HistoryNovelDetailResultData novelHistoryDetailResultData) {
        // Three spans, matching the GridLayoutManager column count. Items get 8dp between them,
        // 12dp at the outer edges and 12dp for the last-item outer space.
        int spanCount = 3;
        int mItemSpaceMid = ViewUtils.dip2px(mContext, 8f);
        int mItemSpaceOuter = ViewUtils.dip2px(mContext, 12f);
        int mLastItemSpaceOuter = ViewUtils.dip2px(mContext, 12f);
        return new PhotoItemDecoration(spanCount, mItemSpaceMid, mItemSpaceOuter, mLastItemSpaceOuter);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(HistoryNovelDetailResultData novelHistoryDetailResultData) {
        return new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
    }
}
