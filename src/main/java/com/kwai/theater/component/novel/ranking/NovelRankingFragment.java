/*
 * Shows one ranking of books as a vertical list, built on RecyclerFragment. onCreate reads the
 * board list, category id and gender from the arguments. onCreatePageList turns these into a
 * NovelRankingPageList that loads the first board's type. onCreateCallerContext gathers the
 * fragment, visibility helper, adapter and recycler view into a NovelRankingCallerContext, which
 * is then passed to the adapter. appendPresenter adds the left tag, loading and show presenters,
 * and the left tag presenter receives the board list plus a PublishSubject of type-update signals
 * created with the fragment. The caller context is released when the view is destroyed.
 */
package com.kwai.theater.component.novel.ranking;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kuaishou.athena.reader_core.model.RankingBoard;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.component.novel.ranking.adapter.NovelRankingAdapter;
import com.kwai.theater.component.novel.ranking.adapter.RankingTypeUpdateSignal;
import com.kwai.theater.component.novel.ranking.mvp.NovelRankingCallerContext;
import com.kwai.theater.component.novel.ranking.presenter.NovelRankShowPresenter;
import com.kwai.theater.component.novel.ranking.presenter.NovelRankingLeftTagPresenter;
import com.kwai.theater.component.novel.ranking.presenter.NovelRankingLoadingPresenter;
import com.kwai.theater.component.novel.ranking.request.NovelRankingPageList;
import com.kwai.theater.component.novel.ranking.request.NovelRankingResultData;
import com.kwai.theater.framework.core.mvp.Presenter;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;

public class NovelRankingFragment extends RecyclerFragment<NovelRankingResultData, Book, NovelRankingCallerContext> {
    /**
     * Starts empty and is replaced from the arguments. onCreatePageList reads element 0, so the
     * list needs at least one board.
     */
    private ArrayList<RankingBoard> mRankingBoardList;
    private long mCategoryId;
    private int mGender;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;
    /**
     * Created in the constructor, so it already exists when appendPresenter hands it to the left
     * tag presenter.
     */
    private PublishSubject<RankingTypeUpdateSignal> mTypeUpdateSignal;
    private NovelRankingCallerContext mCallerContext;

    public NovelRankingFragment() {
        if (PatchProxy.applyVoid(this, NovelRankingFragment.class, "1")) {
            return;
        }
        this.mRankingBoardList = new ArrayList<>();
        this.mCategoryId = 0L;
        mTypeUpdateSignal = PublishSubject.create();
    }

    public static NovelRankingFragment newInstance() {
        Object result = PatchProxy.apply(null, NovelRankingFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (NovelRankingFragment) result;
        }
        return new NovelRankingFragment();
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
    public String getPage2() {
        return "NOVEL_RANK";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.applyVoidOneRefs(newConfig, this, NovelRankingFragment.class, "3")) {
            return;
        }

        // Rebinds every row so item views are redrawn for the new configuration. The adapter is
        // null until it has been created, hence the null check.
        RecyclerView.Adapter recyclerAdapter = this.mRecyclerAdapter;
        if (recyclerAdapter != null) {
            recyclerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, NovelRankingFragment.class, "4")) {
            return;
        }
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        // With null or empty arguments the defaults stay: an empty board list, category 0, and
        // gender 0 from the field default.
        if ((arg == null) || arg.isEmpty()) {
            return;
        }
        mRankingBoardList = (ArrayList<RankingBoard>) arg.getSerializable("RankingBoard");
        mCategoryId = arg.getLong("CategoryId");
        // When the bundle has no gender key, 1 is used; a missing category id falls back to 0
        // through getLong.
        mGender = arg.getInt("gender", 1);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_ranking_fragment;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.novel_ranking_recycler_view;
    }

    @Override
    public PageList<NovelRankingResultData, Book> onCreatePageList() {
        Object result = PatchProxy.apply(this, NovelRankingFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (PageList) result;
        }
        // Loads only the first board's type. With an empty list, get(0) throws
        // IndexOutOfBoundsException, so the arguments must carry at least one board.
        NovelRankingPageList novelRankingPageList = new NovelRankingPageList(
                mGender,
                mCategoryId,
                mRankingBoardList.get(0).type
        );
        novelRankingPageList.setRecyclerView(mRecyclerView);
        return novelRankingPageList;
    }

    @Override
    public NovelRankingCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelRankingFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (NovelRankingCallerContext) result;
        }
        // This must run before onCreateAdapter, which passes mCallerContext to the adapter. The
        // adapter and recycler view captured here are whatever the base class has set at this
        // moment.
        mCallerContext = new NovelRankingCallerContext();
        mCallerContext.mFragment = this;
        // The helper watches mContainerView with the value 70 and starts observing at once;
        // onPause later forwards pauses to it.
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        return mCallerContext;
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, NovelRankingFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter) result;
        }
        return new NovelRankingAdapter(this, mRecyclerView, mCallerContext);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(NovelRankingResultData data) {
        Object result = PatchProxy.applyOneRefs(data, this, NovelRankingFragment.class, "13");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        // Vertical and not reversed, so the rank order runs from top to bottom.
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, NovelRankingFragment.class, "8")) {
            return;
        }
        super.onDestroyView();

        // Released after super.onDestroyView. It is null when onCreateCallerContext never ran.
        if (null != this.mCallerContext) {
            this.mCallerContext.release();
        }
    }

    @Override
    public void onMainStart() {
        if (PatchProxy.applyVoid(this, NovelRankingFragment.class, "6")) {
            return;
        }
        super.onMainStart();
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, NovelRankingFragment.class, "7")) {
            return;
        }
        super.onPause();
        // The helper exists only after onCreateCallerContext has run, so a pause that comes before
        // then skips it.
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(NovelRankingResultData data) {
        // Returning null adds no item decoration between rows.
        return null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, NovelRankingFragment.class, "5")) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, NovelRankingFragment.class, "12")) {
            return;
        }
        // Presenters are added in this order. The left tag presenter gets the board list and the
        // signal subject; the other two take nothing from the fragment.
        presenter.addPresenter(new NovelRankingLeftTagPresenter(this.mRankingBoardList, this.mTypeUpdateSignal));
        presenter.addPresenter(new NovelRankingLoadingPresenter());
        presenter.addPresenter(new NovelRankShowPresenter());
    }
}
