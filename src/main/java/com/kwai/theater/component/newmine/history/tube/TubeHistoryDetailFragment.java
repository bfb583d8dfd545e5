/*
 * Shows a three-column grid of watch history, loaded page by page through
 * HistoryTubeDetailPageList and rendered by HistoryDetailAdapter. The launch param arrives in the
 * arguments bundle, and handleArguments stores it. onCreateCallerContext then copies it into the
 * page caller context, which the adapter hands to every item. Four page presenters are attached to
 * the shared presenter. From onMainStart until onDestroyView, a FragmentUINotifier listener
 * restyles the list when the title bar and tab state change.
 */
package com.kwai.theater.component.newmine.history.tube;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.api.core.fragment.KSFragment;
import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailPageList;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.home.FragmentUINotifier;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.KSPageLoadingView;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.newmine.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.newmine.history.tube.presenter.HistoryDetailBatchEditPresenter;
import com.kwai.theater.component.newmine.history.tube.presenter.HistoryDetailInfoPresenter;
import com.kwai.theater.component.newmine.history.tube.presenter.HistoryDetailLoadingPresenter;
import com.kwai.theater.component.newmine.history.tube.presenter.HistoryDetailUpdatePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

public class TubeHistoryDetailFragment
        extends RecyclerFragment<HistoryTubeDetailResultData, TubeInfo, HistoryDetailCallerContext> {

    /**
     * Bundle key that newInstance writes the param under and handleArguments reads it back from.
     */
    public static final String KEY_HISTORY_DETAIL_PARAM = "KEY_HISTORY_DETAIL_PARAM";

    /**
     * Set only by handleArguments. getPageParams and onCreateCallerContext dereference or copy it,
     * so they rely on that call having succeeded.
     */
    private TubeHistoryDetailParam mHistoryDetailParam;

    private KSPageLoadingView mPageLoadingView;

    /**
     * At the top, the list gets no background and no top padding; otherwise it gets the gradient
     * and 12dp of top padding. Bottom padding is always 7dp.
     */
    private final FragmentUINotifier.Listener mFragmentUIListener =
            new FragmentUINotifier.Listener() {

                @Override
                public void onTitleBarAndTabChanged(final boolean isTop) {
                    // Skips the restyle entirely while the recycler view field is null.
                    if (mRecyclerView != null) {
                        mRecyclerView.setBackground(
                                isTop ?
                                        null :
                                        ContextCompat.getDrawable(mRecyclerView.getContext(), R.drawable.mine_vertical_gradient));

                        mRecyclerView.setPadding(0,
                                ViewUtils.dip2px(mRecyclerView.getContext(), isTop ? 0 : 12),
                                0,
                                ViewUtils.dip2px(mRecyclerView.getContext(), 7));

                        mRecyclerView.scrollToPosition(0);
                    }
                }
            };

    /**
     * Stores the param in fragment arguments, which Android keeps when it recreates the fragment.
     */
    public static TubeHistoryDetailFragment newInstance(TubeHistoryDetailParam historyDetailParam) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_HISTORY_DETAIL_PARAM, historyDetailParam);

        TubeHistoryDetailFragment historyDetailFragment = new TubeHistoryDetailFragment();
        historyDetailFragment.setArguments(bundle);
        return historyDetailFragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Page-level presenters, added to the presenter the base class passes in.
        presenter.addPresenter(new HistoryDetailInfoPresenter());
        presenter.addPresenter(new HistoryDetailUpdatePresenter());
        presenter.addPresenter(new HistoryDetailLoadingPresenter());
        presenter.addPresenter(new HistoryDetailBatchEditPresenter());
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_tube_history_layout_new;
    }

    @Override
    public String getPageParams() {
        // Page log params carry only the entry source from the launch param.
        return ConanLogExpParam.obtain().setSource(mHistoryDetailParam.enterSource).build();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.ksad_history_detail_recycler_view;
    }

    @Override
    public String getPage2() {
        return "TUBE_HISTORY";
    }

    @Override
    public boolean handleArguments() {
        Bundle bundle = getArguments();
        // Returns false when there are no arguments, or when the stored value is missing or of
        // another type, since instanceof is false for null. Returns true only after the field has
        // been set.
        if (bundle == null) {
            return false;
        }

        Serializable obj = bundle.getSerializable(KEY_HISTORY_DETAIL_PARAM);
        if (obj instanceof TubeHistoryDetailParam) {
            mHistoryDetailParam = (TubeHistoryDetailParam) obj;
            return true;
        }
        return false;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        // Passes mCallerContext as it is at this call. The adapter keeps that reference and reads
        // its fields on every bind.
        return new HistoryDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public PageList<HistoryTubeDetailResultData, TubeInfo> onCreatePageList() {
        return new HistoryTubeDetailPageList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onMainStart, so notifications stop once the view is torn
        // down.
        FragmentUINotifier.getInstance().unregister(mFragmentUIListener);
    }

    @Override
    public void onMainStart() {
        super.onMainStart();
        FragmentUINotifier.getInstance().register(mFragmentUIListener);

        // Size the loading view to the parent fragment's height once it is laid out
        mPageLoadingView.post(new SafeRunnable() {
            @Override
            public void doTask() {
                // If there is no parent fragment or its view is gone, the loading view keeps its
                // current size.
                KSFragment tubeMainFragment = getParentFragment();
                if (tubeMainFragment == null) {
                    return;
                }
                final View rootView = tubeMainFragment.getView();
                if (rootView == null) {
                    return;
                }
                final int rootViewHeight = rootView.getHeight();

                ViewGroup.LayoutParams params = mPageLoadingView.getLayoutParams();
                // Example: a parent view 800px tall at density 2 gives 800 - 60 = 740px.
                int dialogHeight = rootViewHeight - ViewUtils.dip2px(rootView.getContext(), 30);
                params.height = dialogHeight;

                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) params;
                    int offset = ViewUtils.dip2px(rootView.getContext(), 15);
                    // A negative 15dp top margin (-30px at density 2) pulls the loading view
                    // upward. It is applied only when the params support margins.
                    marginLayoutParams.topMargin = -offset;
                }
                // Setting the edited params back makes the view lay out again with the new height
                // and margin.
                mPageLoadingView.setLayoutParams(params);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        // Looked up before super.onViewCreated, so the field is set before the base class's view
        // setup runs.
        mPageLoadingView = view.findViewById(R.id.ksad_page_loading);
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public HistoryDetailCallerContext onCreateCallerContext() {
        // Stored in the inherited field as well as returned, so onCreateAdapter passes this same
        // object. The param is copied by reference, so handleArguments must already have set it or
        // it stays null here.
        mCallerContext = new HistoryDetailCallerContext();
        mCallerContext.mHistoryDetailParam = mHistoryDetailParam;
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(
            final HistoryTubeDetailResultData pageResultData) {
        // The span count of 3 matches the layout manager's three columns. The dp values are
        // converted for mContext's density; for example, 8dp becomes 16px at density 2. The page
        // result data is not used.
        int padding = ViewUtils.dip2px(mContext, 8);
        int offset = ViewUtils.dip2px(mContext, 12);
        return new PhotoItemDecoration(3, padding, offset, ViewUtils.dip2px(mContext, 12));
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(
            final HistoryTubeDetailResultData pageResultData) {
        // Vertical, not reversed, with three columns, whatever the page result contains.
        return new GridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL, false);
    }
}
