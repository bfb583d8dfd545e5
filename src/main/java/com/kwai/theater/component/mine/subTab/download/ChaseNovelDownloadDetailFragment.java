/*
 * Fragment listing downloaded novels as Book items in a lazily loaded three-column grid. Its
 * NovelDownloadDetailParam comes from the arguments built by newInstance and feeds both the page
 * list and a caller context. That context also carries the adapter, recycler view and a visibility
 * helper. A UI listener registered in onMainStart restyles the list when the title bar and tabs
 * show or hide. The listener is unregistered and the caller context released in onDestroyView,
 * while onPause is forwarded to the visibility helper.
 */
package com.kwai.theater.component.mine.subTab.download;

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
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.subTab.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.mine.subTab.download.mvp.NovelDownloadDetailCallerContext;
import com.kwai.theater.component.mine.subTab.download.presenter.NovelDownloadDetailEditPresenter;
import com.kwai.theater.component.mine.subTab.download.presenter.NovelDownloadDetailInfoPresenter;
import com.kwai.theater.component.mine.subTab.download.presenter.NovelDownloadDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.download.presenter.NovelDownloadDetailUpdatePresenter;
import com.kwai.theater.component.mine.subTab.download.request.DownloadBookResultData;
import com.kwai.theater.component.mine.subTab.download.request.NovelDownloadDetailPageList;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class ChaseNovelDownloadDetailFragment extends RecyclerFragment<DownloadBookResultData, Book, NovelDownloadDetailCallerContext> {

    /**
     * Bundle key under which newInstance stores the param and handleParam reads it back.
     */
    private static final String KEY_CHANNEL_DETAIL_PARAM = "KEY_CHANNEL_DETAIL_PARAM";

    private NovelDownloadDetailParam mNovelDetailParam;
    private NovelDownloadDetailCallerContext mCallerContext;
    private FragmentUINotifier.Listener mFragmentUIListener;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public ChaseNovelDownloadDetailFragment() {
        // When the bars are hidden, the list gets the gradient background and 12dp top padding;
        // when they are shown, it gets no background and no top padding. Bottom padding is 7dp in
        // both cases, and the list always jumps back to the first item.
        mFragmentUIListener = new FragmentUINotifier.Listener() {
            @Override
            public void onTitleBarAndTabChanged(boolean isShow) {
                if (mRecyclerView != null) {

                    mRecyclerView.setBackground(isShow ? null : ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));
                    mRecyclerView.setPadding(0, ViewUtils.dip2px(mRecyclerView.getContext(), isShow ? 0 : 12), 0, ViewUtils.dip2px(mRecyclerView.getContext(), 7));
                    mRecyclerView.scrollToPosition(0);
                }
            }
        };
    }

    /**
     * Returns true only when arguments exist and hold a NovelDownloadDetailParam under the key;
     * otherwise mNovelDetailParam is left unchanged.
     */
    private boolean handleParam() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }

        Serializable serializable = arguments.getSerializable(KEY_CHANNEL_DETAIL_PARAM);
        if (serializable instanceof NovelDownloadDetailParam) {
            mNovelDetailParam = (NovelDownloadDetailParam) serializable;
            return true;
        }

        return false;
    }

    public static ChaseNovelDownloadDetailFragment newInstance() {
        Bundle bundle = new Bundle();
        NovelDownloadDetailParam channelDetailParam = new NovelDownloadDetailParam();
        // Same page name that getPage2 reports.
        channelDetailParam.pageName = "NOVEL_DOWNLOAD";
        bundle.putSerializable(KEY_CHANNEL_DETAIL_PARAM, channelDetailParam);
        ChaseNovelDownloadDetailFragment fragment = new ChaseNovelDownloadDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new NovelDownloadDetailInfoPresenter());
        presenter.addPresenter(new NovelDownloadDetailLoadingPresenter());
        presenter.addPresenter(new NovelDownloadDetailEditPresenter());
        presenter.addPresenter(new NovelDownloadDetailUpdatePresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_download_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_novel_detail_recycler_view;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds every item after a configuration change such as rotation; does nothing before
        // the adapter exists.
        if (mRecyclerAdapter != null) {
            mRecyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a valid param the hosting activity is closed; without an activity creation goes on
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onMainStart() {
        super.onMainStart();
        // Paired with the unregister in onDestroyView.
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
    }

    @Override
    public String getPageParams() {
        // No fields are set before build.
        return ConanLogExpParam.obtain()
                .build();
    }

    @Override
    public String getPage2() {
        return "NOVEL_DOWNLOAD";
    }


    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        // Receives mCallerContext as it stands at the time of this call.
        return new NovelDownloadDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);

        if (mCallerContext != null) {
            // Guarded because the caller context exists only once onCreateCallerContext has run.
            mCallerContext.release();
        }
    }

    @Override
    public PageList<DownloadBookResultData, Book> onCreatePageList() {
        // Gets null if onCreate went on without a valid param and without an activity.
        return new NovelDownloadDetailPageList(mNovelDetailParam);
    }

    @Override
    public boolean enableLazy() {
        // Opts into the base fragment's lazy loading.
        return true;
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(DownloadBookResultData downloadBookResultData) {
        // Three columns, vertical, not reversed; the column count must match the 3 given to
        // PhotoItemDecoration.
        return new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(DownloadBookResultData downloadBookResultData) {
        // Gaps are converted from dp to pixels; for example, 8dp becomes about 16px at density 2
        // and 12dp about 24px.
        int colSpace = ViewUtils.dip2px(mContext, 8);
        int rowSpace = ViewUtils.dip2px(mContext, 12);
        return new PhotoItemDecoration(3, colSpace, rowSpace, ViewUtils.dip2px(mContext, 12));
    }

    @Override
    public NovelDownloadDetailCallerContext onCreateCallerContext() {
        // Links the fragment, param, adapter and recycler view for the presenters; the adapter and
        // view are taken as they are at this call.
        mCallerContext = new NovelDownloadDetailCallerContext();
        mCallerContext.mFragment = this;
        mCallerContext.mDetailParam = mNovelDetailParam;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;

        // Observes the container view with the value 70 and starts observing at once; the same
        // helper is handed on through the caller context and told of pauses in onPause.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;

        return mCallerContext;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }
}
