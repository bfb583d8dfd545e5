/*
 * Shows a user's collected novels as a paged, three-column grid. The fragment is built through
 * newInstance, which stores a ChaseDetailParam in the arguments; onCreate reads it back and
 * finishes the host activity when it is missing. The base RecyclerFragment then asks for the
 * caller context, page list, adapter, layout manager, decoration and presenters. onCreatePageList
 * and onCreateAdapter both read mCallerContext, so onCreateCallerContext has to have run before
 * them. A listener registered with FragmentUINotifier restyles the list when the title bar and
 * tabs hide or show.
 */
package com.kwai.theater.component.mine.subTab.chase.novel;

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
import com.kwai.theater.component.mine.subTab.chase.novel.model.ChaseDetailParam;
import com.kwai.theater.component.mine.subTab.chase.novel.mvp.NovelCollectDetailCallerContext;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.ChaseNovelDetailLoadingPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.ChaseNovelDetailUpdatePresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.NovelCollectDetailBatchEditPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.presenter.NovelCollectDetailInfoPresenter;
import com.kwai.theater.component.mine.subTab.chase.novel.request.ChaseNovelDetailPageList;
import com.kwai.theater.component.mine.subTab.chase.novel.request.NovelCollectDetailResultData;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class NovelCollectDetailFragment extends
        RecyclerFragment<NovelCollectDetailResultData, Book, NovelCollectDetailCallerContext> {

    public static final String KEY_CHANNEL_DETAIL_PARAM = "KEY_CHANNEL_DETAIL_PARAM";


    private NovelCollectDetailCallerContext mCallerContext;

    private FragmentUINotifier.Listener mFragmentUIListener;

    private ChaseDetailParam mDetailParam;

    public NovelCollectDetailFragment() {
        if (PatchProxy.applyVoid(this, NovelCollectDetailFragment.class, "1")) {
            return;
        }
        // Created in the constructor so that one listener instance can be registered in
        // onViewCreated and unregistered in onDestroyView.
        this.mFragmentUIListener = new FragmentUINotifier.Listener() {
            @Override
            public void onTitleBarAndTabChanged(boolean hidden) {
                if (PatchProxy.applyVoidBoolean(getClass(), "1", this, hidden)) {
                    return;
                }
                // Skips the restyle when the recycler view is not set.
                if (NovelCollectDetailFragment.this.mRecyclerView != null) {
                    // When hidden, there is no background and no top padding. When shown, the
                    // gradient is applied with 12dp of top padding. Bottom padding stays 7dp in
                    // both cases, and the list then scrolls back to its first item.
                    NovelCollectDetailFragment.this.mRecyclerView
                            .setBackground(hidden ? null
                                    : ContextCompat
                                            .getDrawable(NovelCollectDetailFragment.this.mRecyclerView
                                                    .getContext(),
                                                    R.drawable.mine_vertical_gradient));
                    NovelCollectDetailFragment.this.mRecyclerView.setPadding(0, ViewUtils
                            .dip2px(NovelCollectDetailFragment.this.mRecyclerView.getContext(),
                                    hidden ? 0.0f : 12.0f),
                            0, ViewUtils
                                    .dip2px(NovelCollectDetailFragment.this.mRecyclerView.getContext(),
                                            7.0f));
                    NovelCollectDetailFragment.this.mRecyclerView.scrollToPosition(0);
                }
            }
        };
    }

    /**
     * Returns true only when the arguments hold a ChaseDetailParam under KEY_CHANNEL_DETAIL_PARAM.
     * No arguments, a missing key or a value of another type all give false and leave mDetailParam
     * unset.
     */
    private boolean handleParam() {
        Object result = PatchProxy.apply(this, NovelCollectDetailFragment.class, "5");
        if (result != PatchProxyResult.class) {
            return (Boolean) result;
        }
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }
        Serializable serializable = arguments.getSerializable(KEY_CHANNEL_DETAIL_PARAM);
        if (serializable instanceof ChaseDetailParam) {
            this.mDetailParam = (ChaseDetailParam) serializable;
            return true;
        }
        return false;
    }

    @NonNull
    public static NovelCollectDetailFragment newInstance(@NonNull ChaseDetailParam pDetailParam) {
        Object result = PatchProxy.applyOneRefs(pDetailParam, null, NovelCollectDetailFragment.class, "2");
        if (result != PatchProxyResult.class) {
            return (NovelCollectDetailFragment) result;
        }
        // The parameter is stored as Serializable in the fragment arguments, so handleParam can
        // read it back in onCreate, including after the framework recreates the fragment from
        // those arguments.
        Bundle arguments = new Bundle();
        arguments.putSerializable(KEY_CHANNEL_DETAIL_PARAM, pDetailParam);
        NovelCollectDetailFragment momentDetailFragment = new NovelCollectDetailFragment();
        momentDetailFragment.setArguments(arguments);
        return momentDetailFragment;
    }

    @Override
    public String getPage2() {
        return "NOVEL_COLLECT";
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_novel_detail_recycler_view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_chase_novel_layout;
    }

    @Override
    public boolean enableLazy() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration pConfiguration) {
        if (PatchProxy.applyVoidOneRefs(pConfiguration, this, NovelCollectDetailFragment.class, "3")) {
            return;
        }
        // Rebinds every row on a configuration change, so the items are bound again under the new
        // configuration.
        this.mRecyclerAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle pSavedInstanceState) {
        if (PatchProxy.applyVoidOneRefs(pSavedInstanceState, this, NovelCollectDetailFragment.class, "4")) {
            return;
        }
        // When handleParam fails and an activity is attached, the activity is finished and
        // super.onCreate is skipped. When no activity is attached, super.onCreate still runs even
        // though mDetailParam is unset.
        if (!handleParam() && getActivity() != null) {
            getActivity().finish();
        } else {
            super.onCreate(pSavedInstanceState);
        }
    }

    @Override
    public void onViewCreated(@NonNull View pView, @Nullable Bundle pSavedInstanceState) {
        if (PatchProxy.applyVoidTwoRefs(pView, pSavedInstanceState, this,
                NovelCollectDetailFragment.class, "6")) {
            return;
        }
        super.onViewCreated(pView, pSavedInstanceState);
        // Pairs with the unregister in onDestroyView, so the listener is registered only while the
        // view exists.
        FragmentUINotifier.getInstance().register(this.mFragmentUIListener);
    }

    @Override
    public void onDestroyView() {
        if (PatchProxy.applyVoid(this, NovelCollectDetailFragment.class, "7")) {
            return;
        }
        super.onDestroyView();
        FragmentUINotifier.getInstance().unregister(this.mFragmentUIListener);
        // Releases the page caller context only when onCreateCallerContext has created one.
        NovelCollectDetailCallerContext callerContext = this.mCallerContext;
        if (callerContext != null) {
            callerContext.release();
        }
    }

    @Override
    public NovelCollectDetailCallerContext onCreateCallerContext() {
        Object result = PatchProxy.apply(this, NovelCollectDetailFragment.class, "8");
        if (result != PatchProxyResult.class) {
            return (NovelCollectDetailCallerContext) result;
        }
        // Builds a new context and keeps it in mCallerContext, which onCreatePageList,
        // onCreateAdapter and onDestroyView later read.
        this.mCallerContext = new NovelCollectDetailCallerContext();
        this.mCallerContext.mFragment = this;
        this.mCallerContext.mDetailParam = this.mDetailParam;
        // Copies the fragment's current adapter and recycler view references. Whatever they hold
        // at this call is what the adapter later hands to each item context.
        this.mCallerContext.mRecyclerAdapter = this.mRecyclerAdapter;
        this.mCallerContext.mRecyclerView = this.mRecyclerView;
        // The SelectViewModel is scoped to the host activity, so this fragment, its page list and
        // any other fragment of the same activity share one instance.
        this.mCallerContext.mSelectViewModel = new ViewModelProvider(
                getFragmentActivity()).get(SelectViewModel.class);
        this.mCallerContext.mActivity = getFragmentActivity();

        return this.mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(NovelCollectDetailResultData pNovelCollectDetailResultData) {
        Object result = PatchProxy.applyOneRefs(pNovelCollectDetailResultData, this,
                NovelCollectDetailFragment.class, "9");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.ItemDecoration) result;
        }
        // Decoration for the three-column grid, using one 8dp and two 12dp spacings.
        // PhotoItemDecoration decides how each spacing is applied.
        return new PhotoItemDecoration(3, ViewUtils.dip2px(this.mContext, 8.0f),
                ViewUtils.dip2px(this.mContext, 12.0f),
                ViewUtils.dip2px(this.mContext, 12.0f));
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(NovelCollectDetailResultData pNovelCollectDetailResultData) {
        Object result = PatchProxy.applyOneRefs(pNovelCollectDetailResultData, this,
                NovelCollectDetailFragment.class, "10");
        if (result != PatchProxyResult.class) {
            return (RecyclerView.LayoutManager) result;
        }
        // Three spans, orientation 1 (vertical), not reversed, matching the three columns given to
        // the decoration.
        return new GridLayoutManager(this.mContext, 3, 1, false);
    }

    @Override
    public PageList<NovelCollectDetailResultData, Book> onCreatePageList() {
        Object result = PatchProxy.apply(this, NovelCollectDetailFragment.class, "11");
        if (result != PatchProxyResult.class) {
            return (PageList) result;
        }
        // Depends on mCallerContext already being built. The page list gets the same
        // SelectViewModel that the presenters use.
        return new ChaseNovelDetailPageList(this.mDetailParam, this.mCallerContext.mSelectViewModel);
    }

    @Override
    public RecyclerAdapter<Book, ?> onCreateAdapter() {
        Object result = PatchProxy.apply(this, NovelCollectDetailFragment.class, "12");
        if (result != PatchProxyResult.class) {
            return (RecyclerAdapter) result;
        }
        // The adapter receives the page caller context so that it can copy page state into each
        // item context on bind.
        return new NovelCollectDetailAdapter(this, this.mRecyclerView, this.mCallerContext);
    }

    @Override
    public void appendPresenter(@NonNull Presenter pRootPresenter) {
        if (PatchProxy.applyVoidOneRefs(pRootPresenter, this, NovelCollectDetailFragment.class, "13")) {
            return;
        }
        // Page-level presenters, added in this order to the root presenter that the base class
        // supplies.
        pRootPresenter.addPresenter(new NovelCollectDetailInfoPresenter());
        pRootPresenter.addPresenter(new ChaseNovelDetailLoadingPresenter());
        pRootPresenter.addPresenter(new ChaseNovelDetailUpdatePresenter());
        pRootPresenter.addPresenter(new NovelCollectDetailBatchEditPresenter());
    }
}
