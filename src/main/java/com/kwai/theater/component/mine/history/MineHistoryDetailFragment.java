/*
 * Horizontal list of history tubes inside the history tab. The arguments carry a MineParam whose
 * historyTubes seed a MineHistoryTubeDetailPageList, and the base RecyclerFragment feeds that list
 * into a MineHistoryDetailAdapter. The fragment registers on the EventBus in onCreate and
 * unregisters in onDestroy. A MineHistoryRefreshEvent replaces the page list's tubes and triggers
 * a refresh on the main thread. Lazy loading is on, load-more is off, and an empty-state presenter
 * is added to the presenter tree.
 */
package com.kwai.theater.component.mine.history;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.fragment.RecyclerFragment;
import com.kwai.theater.component.base.pagelist.PageList;
import com.kwai.theater.component.base.request.MineParam;
import com.kwai.theater.component.base.widget.recycler.PhotoItemDecoration;
import com.kwai.theater.component.base.widget.recycler.RecyclerAdapter;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.MineHistoryRefreshEvent;
import com.kwai.theater.component.mine.history.item.MineHistoryDetailAdapter;
import com.kwai.theater.component.mine.item.presenter.MineHistoryDetailEmptyPresenter;
import com.kwai.theater.component.mine.request.MineHistoryTubeDetailPageList;
import com.kwai.theater.component.model.conan.model.ConanLogExpParam;
import com.kwai.theater.framework.base.compact.monitor.launch.EmptyPageLaunchMonitor;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineHistoryDetailFragment extends RecyclerFragment<HistoryTubeDetailResultData, TubeInfo, HistoryDetailCallerContext> {
    public static final String KEY_MINE_PARAM = "KEY_MINE_PARAM";
    private MineHistoryTubeDetailPageList mMineHistoryTubeDetailPageList;
    private MineParam mParam;

    /**
     * The param goes into the arguments bundle under KEY_MINE_PARAM, where handleArguments reads
     * it back.
     */
    public static MineHistoryDetailFragment newInstance(MineParam mineParam) {
        Bundle bundle = new Bundle();
        MineHistoryDetailFragment mineHistoryDetailFragment = new MineHistoryDetailFragment();
        bundle.putSerializable(KEY_MINE_PARAM, mineParam);
        mineHistoryDetailFragment.setArguments(bundle);
        return mineHistoryDetailFragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        // Adds the empty-state presenter as a child of the presenter passed in.
        presenter.addPresenter(new MineHistoryDetailEmptyPresenter());
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public boolean enableSetUserVisibleHint() {
        return true;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_history_detail_fragment;
    }

    @Override
    public String getPage2() {
        return "TUBE_HISTORY";
    }

    @Override
    public String getPageParams() {
        return ConanLogExpParam.obtain().build();
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.mine_history_detail_recycler_view;
    }

    /**
     * Always returns true. A missing bundle, or a value of another type, leaves mParam unchanged,
     * which is null on first creation.
     */
    @Override
    public boolean handleArguments() {
        Bundle arguments = getArguments();
        if (arguments == null) {
            return true;
        }
        Serializable serializable = arguments.getSerializable(KEY_MINE_PARAM);
        if (!(serializable instanceof MineParam)) {
            return true;
        }
        this.mParam = (MineParam) serializable;
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // mParam must be set before onCreatePageList runs, because that method reads
        // mParam.historyTubes.
        handleArguments();
        EventBus.getDefault().register(this);
        this.mPageLaunchMonitor = new EmptyPageLaunchMonitor();
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        return new MineHistoryDetailAdapter(this, this.mRecyclerView, this.mCallerContext);
    }

    @Override
    public HistoryDetailCallerContext onCreateCallerContext() {
        HistoryDetailCallerContext historyDetailCallerContext = new HistoryDetailCallerContext();
        // The context is also kept in mCallerContext so that onCreateAdapter and the refresh
        // handler can reach it.
        this.mCallerContext = historyDetailCallerContext;
        return historyDetailCallerContext;
    }

    @Override
    public PageList<HistoryTubeDetailResultData, TubeInfo> onCreatePageList() {
        // The list is created once and reused, so refresh events update the same instance the
        // fragment was given. Creating it needs a non-null mParam.
        if (this.mMineHistoryTubeDetailPageList == null) {
            this.mMineHistoryTubeDetailPageList = new MineHistoryTubeDetailPageList(this.mParam.historyTubes);
        }
        return this.mMineHistoryTubeDetailPageList;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(HistoryTubeDetailResultData historyTubeDetailResultData) {
        // Converts 4dp to pixels for the current density, e.g. 8px at density 2.0.
        int dip2px = ViewUtils.dip2px(this.mContext, 4.0f);
        return new PhotoItemDecoration(1, 0, 0, dip2px);
    }

    @Override
    @NonNull
    public RecyclerView.LayoutManager onCreateLayoutManager(HistoryTubeDetailResultData historyTubeDetailResultData) {
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, and the order is not reversed.
        return new LinearLayoutManager(this.mContext, 0, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineHistoryRefreshEvent(MineHistoryRefreshEvent mineHistoryRefreshEvent) {
        // Events that arrive before the page list exists are ignored. Otherwise the new tubes
        // replace the old ones and the list reloads from them.
        if (this.mMineHistoryTubeDetailPageList != null) {
            this.mMineHistoryTubeDetailPageList.updateData(mineHistoryRefreshEvent.getMineParam().historyTubes);
            this.mCallerContext.mPageList.refresh();
        }
    }
}
