package com.kwai.theater.component.novel.classify;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.CategoryTagBlock;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.base.widget.visible.FragmentPageVisibleHelper;
import com.kwai.theater.component.model.request.novel.BookParam;
import com.kwai.theater.component.novel.classify.adapter.NovelClassifyAdapter;
import com.kwai.theater.component.novel.classify.mvp.NovelClassifyCallerContext;
import com.kwai.theater.component.novel.classify.presenter.NovelClassifyLeftTagGroupPresenter;
import com.kwai.theater.component.novel.classify.presenter.NovelClassifyRVScrollPresenter;
import com.kwai.theater.component.novel.classify.presenter.NovelClassifyShowPresenter;
import com.kwai.theater.component.novel.classify.request.NovelClassifyPageList;
import com.kwai.theater.component.novel.classify.request.NovelClassifyResultData;
import com.kwai.theater.component.novel.home.R;
import com.kwai.theater.framework.core.mvp.Presenter;

/**
 * One gender's page of the novel classify screen (a tab of {@link NovelClassifyHostFragment}, 1
 * male, 2 female): the category blocks of that gender in one list, with the left column of block
 * names that follows and steers it.
 */
public class NovelClassifyFragment extends RecyclerFragment<NovelClassifyResultData, CategoryTagBlock, NovelClassifyCallerContext> {
    private static final String GENDER = "gender";

    private int mGender;
    private NovelClassifyCallerContext mCallerContext;
    private FragmentPageVisibleHelper mFragmentPageVisibleHelper;

    public static NovelClassifyFragment newInstance(int gender) {
        Bundle bundle = new Bundle();
        bundle.putInt(GENDER, gender);
        NovelClassifyFragment fragment = new NovelClassifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The gender this page lists, handed on to the tag pages its blocks open.
     */
    public int getGender() {
        return mGender;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arg = getArguments();
        mGender = arg == null ? 1 : arg.getInt(GENDER, 1);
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
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public String getPage2() {
        return "NOVEL_ALL_CLASS";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.novel_classify_fragment;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.novel_classify_recycler_view;
    }

    @Override
    public PageList<NovelClassifyResultData, CategoryTagBlock> onCreatePageList() {
        BookParam bookParam = new BookParam();
        bookParam.gender = mGender;
        return new NovelClassifyPageList(bookParam);
    }

    @Override
    public NovelClassifyCallerContext onCreateCallerContext() {
        mCallerContext = new NovelClassifyCallerContext();
        mCallerContext.mFragment = this;
        mFragmentPageVisibleHelper = new FragmentPageVisibleHelper(this, mContainerView, 70);
        mFragmentPageVisibleHelper.startObserveViewVisible();
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mRecyclerView = mRecyclerView;
        return mCallerContext;
    }

    @Override
    public RecyclerAdapter<CategoryTagBlock, ?> onCreateAdapter() {
        return new NovelClassifyAdapter(this, mRecyclerView, mCallerContext);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(NovelClassifyResultData data) {
        return new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
    }

    @Nullable
    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(NovelClassifyResultData data) {
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mFragmentPageVisibleHelper != null) {
            mFragmentPageVisibleHelper.onFragmentPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new NovelClassifyLeftTagGroupPresenter());
        presenter.addPresenter(new NovelClassifyRVScrollPresenter());
        presenter.addPresenter(new NovelClassifyShowPresenter());
    }
}
