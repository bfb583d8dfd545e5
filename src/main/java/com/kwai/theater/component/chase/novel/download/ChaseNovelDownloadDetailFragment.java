/*
 * Fragment that shows a vertical list of Book rows, configured by a NovelDownloadDetailParam
 * passed in its arguments. newInstance stores the param in a Bundle, and onCreate reads it back
 * before the base fragment initialises. The param then picks the layout and is handed to
 * NovelDownloadDetailPageList. onCreateCallerContext builds one NovelDownloadDetailCallerContext
 * holding the param, adapter, recycler view and a page-visibility helper, which the page
 * presenters and, through the adapter, every row share; lifecycle callbacks forward visibility and
 * pause to it, and onDestroyView releases it.
 */
package com.kwai.theater.component.chase.novel.download;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.theater.component.base.core.mvp.RecyclerViewCallerContext;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.chase.novel.download.model.NovelDownloadDetailParam;
import com.kwai.theater.component.chase.novel.download.mvp.NovelDownloadDetailCallerContext;
import com.kwai.theater.component.chase.novel.download.presenter.NovelDownloadDetailEditPresenter;
import com.kwai.theater.component.chase.novel.download.presenter.NovelDownloadDetailInfoPresenter;
import com.kwai.theater.component.chase.novel.download.presenter.NovelDownloadDetailLoadingPresenter;
import com.kwai.theater.component.chase.novel.download.presenter.NovelDownloadDetailShowPresenter;
import com.kwai.theater.component.chase.novel.download.presenter.NovelDownloadDetailUpdatePresenter;
import com.kwai.theater.component.chase.novel.download.presenter.NovelDownloadHeaderTitlePresenter;
import com.kwai.theater.component.chase.novel.download.request.DownloadBookResultData;
import com.kwai.theater.component.chase.novel.download.request.NovelDownloadDetailPageList;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class ChaseNovelDownloadDetailFragment extends RecyclerFragment<DownloadBookResultData, Book, NovelDownloadDetailCallerContext> {

    private static final String KEY_CHANNEL_DETAIL_PARAM = "KEY_CHANNEL_DETAIL_PARAM";
    /**
     * Created in onCreateCallerContext and null until then, which is why the lifecycle callbacks
     * check it before use.
     */
    private NovelDownloadDetailCallerContext mCallerContext;

    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Set only by handleParam; getLayoutResId and onCreatePageList dereference it, so they need a
     * successful parse first.
     */
    private NovelDownloadDetailParam mNovelDetailParam;

    /**
     * Returns false when there are no arguments or the stored value is absent or not a
     * NovelDownloadDetailParam (instanceof is false for null); in those cases mNovelDetailParam is
     * left untouched.
     */
    private boolean handleParam() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        Serializable serializable = arguments.getSerializable(KEY_CHANNEL_DETAIL_PARAM);
        if (!(serializable instanceof NovelDownloadDetailParam)) {
            return false;
        }
        mNovelDetailParam = (NovelDownloadDetailParam) serializable;
        return true;
    }

    public static ChaseNovelDownloadDetailFragment newInstance(NovelDownloadDetailParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_CHANNEL_DETAIL_PARAM, param);
        ChaseNovelDownloadDetailFragment channelDetailFragment = new ChaseNovelDownloadDetailFragment();
        channelDetailFragment.setArguments(bundle);
        return channelDetailFragment;
    }

    @Override
    public int getLayoutResId() {
        if (mNovelDetailParam.isMineDownload) {
            return R.layout.mine_novel_download_layout;
        } else {
            return R.layout.chase_novel_download_layout;
        }
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_novel_detail_recycler_view;
    }

    @Override
    public String getPage2() {
        return "NOVEL_DOWNLOAD";
    }

    @Override
    public String getPageParams() {
        return ConanLogExpParam.obtain()
                .build();
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new NovelDownloadHeaderTitlePresenter());
        presenter.addPresenter(new NovelDownloadDetailInfoPresenter());
        presenter.addPresenter(new NovelDownloadDetailLoadingPresenter());
        presenter.addPresenter(new NovelDownloadDetailShowPresenter());
        presenter.addPresenter(new NovelDownloadDetailEditPresenter());
        presenter.addPresenter(new NovelDownloadDetailUpdatePresenter());
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onConfigurationChanged(Configuration configuration) {
        // The book list itself is unchanged by a configuration change, so every row is simply
        // rebound instead of diffed; the lint warning for this is suppressed.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The param is parsed before super.onCreate. If it is missing and a host activity exists,
        // that activity is finished and super.onCreate is skipped entirely.
        boolean handleParam = handleParam();
        if (!handleParam && getActivity() != null) {
            getActivity().finish();
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        // Passes the shared caller context built in onCreateCallerContext; the adapter copies it
        // into each row's context when binding.
        return new NovelDownloadDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(DownloadBookResultData downloadBookResultData) {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public PageList<DownloadBookResultData, Book> onCreatePageList() {
        // The page list receives the parsed param, so what it loads depends on the arguments given
        // to newInstance.
        return new NovelDownloadDetailPageList(mNovelDetailParam);
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the caller context after the base view teardown; the null check covers a view
        // destroyed before the context was created.
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public void onInVisible(boolean isReallyInvisible) {
        super.onInVisible(isReallyInvisible);
        if (mCallerContext != null) {
            mCallerContext.notifyFragmentInVisible(isReallyInvisible);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFragmentPageVisibleHelper != null) {
            // The visibility helper is told about the pause too; it exists only once
            // onCreateCallerContext has run.
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public void onVisible(boolean isReallyVisible) {
        super.onVisible(isReallyVisible);
        if (mCallerContext != null) {
            // Visibility changes reach the caller context only after the base class handles them,
            // with the base's flag passed on unchanged.
            mCallerContext.notifyFragmentVisible(isReallyVisible);
        }
    }

    @Override
    public NovelDownloadDetailCallerContext onCreateCallerContext() {
        // Builds the context shared by all presenters and rows: the fragment itself, a visibility
        // helper on the container view that starts observing at once, the parsed param, and the
        // current adapter and recycler view.
        mCallerContext = new NovelDownloadDetailCallerContext();
        ((RecyclerViewCallerContext) mCallerContext).mFragment = this;
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mNovelDetailParam = mNovelDetailParam;
        // These copy whatever mRecyclerAdapter and mRecyclerView hold at this moment; a later
        // reassignment of the fragment's fields is not reflected in the context.
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(DownloadBookResultData downloadBookResultData) {
        return null;
    }
}
