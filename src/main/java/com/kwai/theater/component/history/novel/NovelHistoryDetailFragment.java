/*
 * Shows novel reading history as a vertical RecyclerView list on top of RecyclerFragment;
 * HistoryNovelDetailPageList loads the data and HistoryNovelDetailAdapter builds the rows.
 * onCreate reads a TubeHistoryDetailParam from the arguments, and that param selects the layout
 * and the logged source, so it must be set before the layout or page params are requested.
 * onCreateCallerContext builds the context shared by page presenters and the adapter. It holds
 * this fragment, a visibility helper, the param, the adapter and the recycler view, and
 * onDestroyView releases it.
 */
package com.kwai.theater.component.history.novel;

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
import com.kwai.theater.component.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.history.novel.network.HistoryNovelDetailPageList;
import com.kwai.theater.component.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.history.novel.presenter.HistoryNovelDetailBatchEditPresenter;
import com.kwai.theater.component.history.novel.presenter.HistoryNovelDetailInfoPresenter;
import com.kwai.theater.component.history.novel.presenter.HistoryNovelDetailLoadingPresenter;
import com.kwai.theater.component.history.novel.presenter.HistoryNovelDetailShowPresenter;
import com.kwai.theater.component.history.novel.presenter.HistoryNovelDetailUpdatePresenter;
import com.kwai.theater.component.history.novel.presenter.HistoryNovelHeaderTotalTitlePresenter;
import com.kwai.theater.component.history.tube.TubeHistoryDetailParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class NovelHistoryDetailFragment
        extends RecyclerFragment<HistoryNovelDetailResultData, Book, HistoryNovelDetailCallerContext> {

    /**
     * Arguments key under which newInstance stores the param and handleParam reads it.
     */
    public final static String KEY_HISTORY_DETAIL_PARAM = "KEY_HISTORY_DETAIL_PARAM";
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    private HistoryNovelDetailCallerContext mCallerContext;

    private TubeHistoryDetailParam mHistoryDetailParam;

    /**
     * Returns false when there are no arguments or the stored value is missing or not a
     * TubeHistoryDetailParam; only success sets mHistoryDetailParam.
     */
    private boolean handleParam() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }
        Serializable serializable = bundle.getSerializable(KEY_HISTORY_DETAIL_PARAM);
        if (serializable instanceof TubeHistoryDetailParam) {
            mHistoryDetailParam = (TubeHistoryDetailParam) serializable;
            return true;
        }
        return false;
    }

    public static NovelHistoryDetailFragment newInstance(TubeHistoryDetailParam historyDetailParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HISTORY_DETAIL_PARAM, historyDetailParam);

        NovelHistoryDetailFragment detailFragment = new NovelHistoryDetailFragment();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Page presenters, in the order they are added; each receives the caller context built in
        // onCreateCallerContext.
        presenter.addPresenter(new HistoryNovelHeaderTotalTitlePresenter());
        presenter.addPresenter(new HistoryNovelDetailInfoPresenter());
        presenter.addPresenter(new HistoryNovelDetailUpdatePresenter());
        presenter.addPresenter(new HistoryNovelDetailLoadingPresenter());
        presenter.addPresenter(new HistoryNovelDetailShowPresenter());
        presenter.addPresenter(new HistoryNovelDetailBatchEditPresenter());
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public int getLayoutResId() {
        // PROFILE selects the mine layout; any other source, such as BOTTOM from the chase tab,
        // selects the chase layout.
        if (mHistoryDetailParam.enterSource.equals("PROFILE")) {
            return R.layout.mine_novel_history_layout;
        } else {
            return R.layout.chase_novel_history_layout;
        }
    }

    @Override
    public String getPage2() {
        return "NOVEL_HISTORY";
    }

    @Override
    public String getPageParams() {
        // Logs the entry source, e.g. BOTTOM when opened from the chase tab.
        return ConanLogExpParam.obtain()
                .setSource(mHistoryDetailParam.enterSource)
                .build();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_history_detail_recycler_view;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(
            HistoryNovelDetailResultData historyDetailRelyData) {
        // The list gets no item decoration.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rebinds every row so items redraw under the new configuration.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Without a valid param, the host activity is finished before creation continues.
        if (!handleParam()) {
            if (getActivity() != null) {
                getActivity().finish();
                return;
            }
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        // Passes the caller context built in onCreateCallerContext so rows can copy its param and
        // adapter.
        return new HistoryNovelDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<HistoryNovelDetailResultData, Book> onCreatePageList() {
        return new HistoryNovelDetailPageList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before any caller context was created.
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lets the visibility helper record the pause; the helper exists only after
        // onCreateCallerContext has run.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public HistoryNovelDetailCallerContext onCreateCallerContext() {
        // Kept in a field so onCreateAdapter and onDestroyView use the same instance.
        mCallerContext = new HistoryNovelDetailCallerContext();
        ((RecyclerViewCallerContext) mCallerContext).mFragment = this;

        // The helper watches the container view and starts observing at once; presenters reach it
        // through the context.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mHistoryDetailParam = mHistoryDetailParam;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        return mCallerContext;
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(HistoryNovelDetailResultData contentRelyData) {
        // A plain vertical list, not reversed, in the order the page list supplies.
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }
}
