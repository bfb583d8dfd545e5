/*
 * Lists tube watch history as a vertical, paged recycler list. newInstance stores a
 * TubeHistoryDetailParam in the arguments, and handleArguments reads it back into
 * mHistoryDetailParam. onCreate, getLayoutResId, getPageParams and appendPresenter dereference
 * that field, so they rely on handleArguments having succeeded. The param's enterSource chooses
 * the layout and the presenter set. Rows come from HistoryTubeDetailPageList and are bound by
 * HistoryDetailAdapter, and the caller context built here carries the param.
 */
package com.kwai.theater.component.history.tube;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailPageList;
import com.kwai.theater.component.base.history.request.HistoryTubeDetailResultData;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.history.tube.mvp.HistoryDetailCallerContext;
import com.kwai.theater.component.history.tube.presenter.HistoryDetailBatchEditPresenter;
import com.kwai.theater.component.history.tube.presenter.HistoryDetailInfoPresenter;
import com.kwai.theater.component.history.tube.presenter.HistoryDetailLoadingPresenter;
import com.kwai.theater.component.history.tube.presenter.HistoryDetailShowPresenter;
import com.kwai.theater.component.history.tube.presenter.HistoryDetailUpdatePresenter;
import com.kwai.theater.component.history.tube.presenter.HistoryHeaderTotalTitlePresenter;
import com.kwai.theater.component.history.tube.presenter.HistorySwipePresenter;
import com.kwai.theater.component.history.tube.presenter.ShowOnlyCollectPresenter;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;

import java.io.Serializable;

public class TubeHistoryDetailFragment extends RecyclerFragment<HistoryTubeDetailResultData, TubeInfo, HistoryDetailCallerContext> {
    /**
     * Bundle key for the param. newInstance and handleArguments repeat the same literal instead of
     * this constant, so a rename must touch both.
     */
    public static final String KEY_HISTORY_DETAIL_PARAM = "KEY_HISTORY_DETAIL_PARAM";
    private TubeHistoryDetailParam mHistoryDetailParam;

    public static TubeHistoryDetailFragment newInstance(TubeHistoryDetailParam param) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY_HISTORY_DETAIL_PARAM", param);
        TubeHistoryDetailFragment fragment = new TubeHistoryDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public void appendPresenter(@NonNull Presenter rootPresenter) {
        // For enterSource "PROFILE", HistorySwipePresenter is added first and
        // ShowOnlyCollectPresenter last, giving eight presenters. Any other source, including
        // null, gets only the six unconditional ones in between.
        if ("PROFILE".equals(mHistoryDetailParam.enterSource)) {
            rootPresenter.addPresenter(new HistorySwipePresenter());
        }
        rootPresenter.addPresenter(new HistoryHeaderTotalTitlePresenter());
        rootPresenter.addPresenter(new HistoryDetailInfoPresenter());
        rootPresenter.addPresenter(new HistoryDetailUpdatePresenter());
        rootPresenter.addPresenter(new HistoryDetailLoadingPresenter());
        rootPresenter.addPresenter(new HistoryDetailShowPresenter());
        rootPresenter.addPresenter(new HistoryDetailBatchEditPresenter());
        if ("PROFILE".equals(mHistoryDetailParam.enterSource)) {
            rootPresenter.addPresenter(new ShowOnlyCollectPresenter());
        }
    }

    public boolean enableLazy() {
        return true;
    }

    @LayoutRes
    public int getLayoutResId() {
        // Comparing from the literal side means a null enterSource picks the chase layout instead
        // of throwing, as any non-PROFILE value does.
        return "PROFILE".equals(mHistoryDetailParam.enterSource) ? R.layout.mine_tube_history_layout : R.layout.chase_tube_history_layout;
    }

    public String getPage2() {
        return "TUBE_HISTORY";
    }

    public String getPageParams() {
        // The page parameter string is built from enterSource alone.
        return ConanLogExpParam.obtain().setSource(mHistoryDetailParam.enterSource).build();
    }

    @IdRes
    public int getRecyclerViewId() {
        return R.id.ksad_history_detail_recycler_view;
    }

    public boolean handleArguments() {
        Bundle bundle = this.getArguments();
        if (bundle == null) {
            // A false result signals missing arguments, and mHistoryDetailParam then stays null.
            return false;
        } else {
            Serializable param = bundle.getSerializable("KEY_HISTORY_DETAIL_PARAM");
            // instanceof is false for null, so a bundle lacking the key also returns false.
            if (param instanceof TubeHistoryDetailParam) {
                mHistoryDetailParam = (TubeHistoryDetailParam) param;
                return true;
            } else {
                return false;
            }
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Page name joins the source and page2. For example, "PROFILE" yields
        // "PROFILE_TUBE_HISTORY", and a null source yields "null_TUBE_HISTORY".
        mPageLaunchMonitor.setPageName(mHistoryDetailParam.enterSource + "_" + getPage2());
    }

    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @NonNull
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        return new HistoryDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    public RecyclerView.ItemDecoration onCreateItemDecoration(HistoryTubeDetailResultData historyTubeDetailResultData) {
        return null;
    }

    public RecyclerView.LayoutManager onCreateLayoutManager(HistoryTubeDetailResultData historyTubeDetailResultData) {
        return new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);
    }

    @NonNull
    public HistoryDetailCallerContext onCreateCallerContext() {
        // This also sets the mCallerContext field that onCreateAdapter hands to
        // HistoryDetailAdapter, so the adapter receives this same context.
        mCallerContext = new HistoryDetailCallerContext();
        mCallerContext.mHistoryDetailParam = mHistoryDetailParam;
        return mCallerContext;
    }

    public PageList<HistoryTubeDetailResultData, TubeInfo> onCreatePageList() {
        return new HistoryTubeDetailPageList();
    }
}
