/*
 * Shows the novel reading history as a three-column vertical grid of Book items, loaded through a
 * page list. newInstance stores a HistoryDetailParam in the arguments, and onCreate reads it back
 * or finishes the activity. onCreateCallerContext builds the page context from this fragment, the
 * recycler view, the adapter, the detail param and a SelectViewModel; onCreatePageList
 * dereferences that context and onCreateAdapter passes it on, so it must be built before either is
 * called. Four page presenters are appended. A listener, registered in onViewCreated and removed
 * in onDestroyView, changes the list's background and padding when the title bar and tabs are
 * hidden or shown.
 */
package com.kwai.theater.component.mine.subTab.history.novel;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kuaishou.athena.reader_core.model.Book;
import com.kwai.robust.PatchProxy;
import com.kwai.robust.PatchProxyResult;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.SelectViewModel;
import com.kwai.theater.component.mine.subTab.history.novel.mvp.HistoryNovelDetailCallerContext;
import com.kwai.theater.component.mine.subTab.history.novel.network.HistoryNovelDetailPageList;
import com.kwai.theater.component.mine.subTab.history.novel.network.HistoryNovelDetailResultData;
import com.kwai.theater.component.mine.subTab.history.novel.presenter.HistoryNovelDetailBatchEditPresenter;
import com.kwai.theater.component.mine.subTab.history.novel.presenter.HistoryNovelDetailInfoPresenter;
import com.kwai.theater.component.mine.subTab.history.novel.presenter.HistoryNovelDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.history.novel.presenter.HistoryNovelDetailUpdatePresenter;
import com.kwai.theater.component.mine.subTab.history.tube.HistoryDetailParam;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class NovelHistoryDetailFragment
        extends RecyclerFragment<
                HistoryNovelDetailResultData,
                Book,
                HistoryNovelDetailCallerContext> {

    /**
     * Bundle key under which newInstance stores the HistoryDetailParam and handleParam reads it
     * back.
     */
    public static final String KEY_HISTORY_DETAIL_PARAM = "KEY_HISTORY_DETAIL_PARAM";

    @Override
    public String getPage2() {
        return "NOVEL_HISTORY";
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    /**
     * Set by onCreateCallerContext and null until then; onCreatePageList, onCreateAdapter and
     * onDestroyView read it.
     */
    private HistoryNovelDetailCallerContext mCallerContext;

    /**
     * Created once in the constructor so that the same instance is registered and later
     * unregistered.
     */
    private FragmentUINotifier.Listener mFragmentUIListener;

    /**
     * Set by handleParam during onCreate; stays null when the arguments do not hold a
     * HistoryDetailParam.
     */
    private HistoryDetailParam mDetailParam;

    public NovelHistoryDetailFragment() {
        if (PatchProxy.applyVoid(this, NovelHistoryDetailFragment.class, "1")) {
            return;
        }
        // Hidden gives no background and padding (0, 0dp, 0, 7dp); shown gives the gradient
        // background and padding (0, 12dp, 0, 7dp). Only the top padding and the background change
        // between the two states.
        mFragmentUIListener = new FragmentUINotifier.Listener() {
            @Override
            public void onTitleBarAndTabChanged(boolean hidden) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, hidden)) {
                    return;
                }

                // Skips all changes while the recycler view is not set.
                if (mRecyclerView != null) {
                    mRecyclerView.setBackground(
                            hidden ? null :
                            ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient)
                    );

                    mRecyclerView.setPadding(
                            0, ViewUtils.dip2px(mRecyclerView.getContext(), hidden ? 0F : 12F),
                            0, ViewUtils.dip2px(mRecyclerView.getContext(), 7F)
                    );
                    // Returns the list to its first item after every toggle, whichever state it
                    // switches to.
                    mRecyclerView.scrollToPosition(0);
                }
            }
        };
    }

    /**
     * Returns true only when arguments exist and the key holds a HistoryDetailParam. The
     * instanceof test also rejects a missing key, because null fails it.
     */
    private boolean handleParam() {
        Object result = PatchProxy.apply(this, NovelHistoryDetailFragment.class, "7");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Bundle bundle = getArguments();
        if (bundle == null) {
            return false;
        }

        Serializable param = bundle.getSerializable(KEY_HISTORY_DETAIL_PARAM);
        if (param instanceof HistoryDetailParam) {
            mDetailParam = (HistoryDetailParam) param;
            return true;
        }
        return false;
    }

    /**
     * A fragment made with the bare constructor has no arguments, so its onCreate finishes the
     * activity; this factory always supplies the param.
     */
    @NonNull
    public static NovelHistoryDetailFragment newInstance(
            @NonNull HistoryDetailParam detailParam) {
        Object result = PatchProxy.applyOneRefs(detailParam, null, NovelHistoryDetailFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (NovelHistoryDetailFragment) result;
        }
        Bundle args = new Bundle();
        args.putSerializable(KEY_HISTORY_DETAIL_PARAM, detailParam);

        NovelHistoryDetailFragment fragment = new NovelHistoryDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_novel_history_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_history_detail_recycler_view;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (PatchProxy.applyVoidOneRefs(newConfig, this, NovelHistoryDetailFragment.class, "3")) {
            return;
        }
        // Rebinds every row after a configuration change.
        mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageParams() {
        Object result = PatchProxy.apply(this, NovelHistoryDetailFragment.class, "6");
        if (result != PatchProxyResult.class) {
            return (String) result;
        }
        // Log page parameters give BOTTOM as the source.
        return ConanLogExpParam.obtain()
                .setSource("BOTTOM")
                .build();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(savedInstanceState, this, NovelHistoryDetailFragment.class, "4")) {
            return;
        }

        // With no valid param and an attached activity, it finishes the activity and returns
        // before super.onCreate. With no activity, it goes on with mDetailParam still null.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
            return;
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(view, savedInstanceState, this, NovelHistoryDetailFragment.class, "5")) {
            return;
        }

        super.onViewCreated(view, savedInstanceState);

        // Registered only after the base view setup, so the listener can find mRecyclerView once
        // it has been assigned.
        FragmentUINotifier.getInstance().register(mFragmentUIListener);
    }

    @Override
    public void onPause() {
        if (PatchProxy.applyVoid(this, NovelHistoryDetailFragment.class, "8")) {
            return;
        }

        super.onPause();
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, NovelHistoryDetailFragment.class, "9")) {
            return;
        }

        super.onDestroyView();

        // Unregistered after the base teardown so the listener stops touching the list, and the
        // context is released only if it was built.
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
        if (mCallerContext != null) {
            mCallerContext.release();
        }
    }

    @Override
    public HistoryNovelDetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelHistoryDetailFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (HistoryNovelDetailCallerContext) result;
        }

        // A new context on each call, replacing any earlier one in the field; it copies the
        // current values of the adapter and recycler view fields.
        mCallerContext = new HistoryNovelDetailCallerContext();
        mCallerContext.mFragment = this;
        mCallerContext.mFragmentPageVisibleHelper = mFragmentPageVisibleHelper;
        mCallerContext.mDetailParam = mDetailParam;
        mCallerContext.mRecyclerAdapter = mRecyclerAdapter;
        mCallerContext.mRecyclerView = mRecyclerView;
        // The provider is scoped to the owner that getFragmentActivity returns, so fragments with
        // the same owner get one shared SelectViewModel instance.
        mCallerContext.mSelectViewModel = new ViewModelProvider(getFragmentActivity())

                .get(SelectViewModel.class);

        mCallerContext.mActivity = getFragmentActivity();

        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(HistoryNovelDetailResultData data) {
        Object result = PatchProxy.applyOneRefs(data, this, NovelHistoryDetailFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result;
        }
        // The span count matches the three columns of the GridLayoutManager. The gaps are 8dp
        // between columns and 12dp between rows, with 12dp of vertical padding, each converted to
        // pixels with mContext.
        final int spanCount = 3;
        final int itemColSpace = ViewUtils.dip2px(mContext, 8F);
        final int itemVerSpace = ViewUtils.dip2px(mContext, 12F);

        final int paddingV = ViewUtils.dip2px(mContext, 12F);

        return new PhotoItemDecoration(spanCount, itemColSpace, itemVerSpace, paddingV);
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(HistoryNovelDetailResultData data) {
        Object result = PatchProxy.applyOneRefs(data, this, NovelHistoryDetailFragment.class, "12");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        // The span count of 3 must match spanCount in onCreateItemDecoration, or the spacing will
        // not line up with the columns.
        return new GridLayoutManager(
                mContext,
                3,
                GridLayoutManager.VERTICAL,
                false);
    }

    @Override
    public PageList<HistoryNovelDetailResultData, Book> onCreatePageList() {
        Object result = PatchProxy.apply(this, NovelHistoryDetailFragment.class, "13");
        if (result != PatchProxyResult.class) {
            return (PageList) result;
        }
        // Throws if mCallerContext has not been built yet. The page list shares the same
        // SelectViewModel as the presenters.
        return new HistoryNovelDetailPageList(mDetailParam, mCallerContext.mSelectViewModel);
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, NovelHistoryDetailFragment.class, "14");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter<Book, ?>) result;
        }
        // The adapter passes mCallerContext to every row at bind time, so row presenters see the
        // page-level state.
        return new HistoryNovelDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        if (PatchProxy.applyVoidOneRefs(presenter, this, NovelHistoryDetailFragment.class, "15")) {
            return;
        }
        // The four page presenters are added in the order info, update, loading, batch edit.
        presenter.addPresenter(new HistoryNovelDetailInfoPresenter());
        presenter.addPresenter(new HistoryNovelDetailUpdatePresenter());
        presenter.addPresenter(new HistoryNovelDetailLoadingPresenter());
        presenter.addPresenter(new HistoryNovelDetailBatchEditPresenter());
    }
}
