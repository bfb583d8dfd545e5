/*
 * Shows the user's collected tubes as a horizontal list with no load-more. newInstance stores a
 * MineParam in the arguments, and handleArguments reads it back into mParam. onCreatePageList
 * wraps mParam.collectTubes in a MineCollectDetailPageList that is built once and then reused. The
 * fragment is registered on the default EventBus from onCreate to onDestroy. On the main thread, a
 * MineHistoryRefreshEvent replaces that page list's tubes and triggers a refresh.
 */
package com.kwai.theater.component.mine.collect;

import android.os.Bundle;
import android.view.View;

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
import com.kwai.theater.component.mine.item.presenter.MineCollectionDetailEmptyPresenter;
import com.kwai.theater.component.mine.request.MineCollectDetailPageList;
import com.kwai.theater.framework.base.compact.monitor.launch.EmptyPageLaunchMonitor;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.mvp.Presenter;
import com.kwai.theater.utility.ViewUtils;

import java.io.Serializable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineTubeCollectFragment extends RecyclerFragment<MineCollectDetailResultData, TubeInfo, MineCollectDetailCallerContext> {
    public static final String KEY_MINE_PARAM = "KEY_MINE_PARAM";
    private MineParam mParam;
    private MineCollectDetailPageList mMineCollectDetailPageList;

    public static MineTubeCollectFragment newInstance(MineParam param) {
        Bundle bundle = new Bundle();
        // MineParam goes into the Bundle as a Serializable, which is why handleArguments checks
        // the type on the way out.
        bundle.putSerializable(KEY_MINE_PARAM, param);

        MineTubeCollectFragment fragment = new MineTubeCollectFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void appendPresenter(@NonNull Presenter presenter) {
        presenter.addPresenter(new MineCollectionDetailEmptyPresenter());
    }

    @Override
    public int getLayoutResId() {
        return R.layout.mine_collect_layout;
    }

    @Override
    public int getRecyclerViewId() {
        return R.id.mine_collect_detail_recycler_view;
    }

    @Override
    public boolean handleArguments() {
        // Returns false when arguments are missing or hold something other than a MineParam;
        // mParam then stays null, and onCreatePageList dereferences it.
        Bundle arguments = getArguments();
        if (arguments == null) {
            return false;
        }

        Serializable serializable = arguments.getSerializable(KEY_MINE_PARAM);
        if (serializable instanceof MineParam) {
            mParam = (MineParam) serializable;
            return true;
        }

        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering here and unregistering in onDestroy keeps the subscription to the fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);

        // Sets the monitor field on the base fragment for this page.
        mPageLaunchMonitor = new EmptyPageLaunchMonitor();
    }

    @Override
    public RecyclerAdapter<TubeInfo, ?> onCreateAdapter() {
        // mCallerContext is the field assigned in onCreateCallerContext; the adapter keeps that
        // same instance.
        return new MineCollectDetailAdapter(this, mRecyclerView, mCallerContext);
    }

    @Override
    public boolean enableLazy() {
        return true;
    }

    @Override
    public PageList<MineCollectDetailResultData, TubeInfo> onCreatePageList() {
        // Created once so that onMineHistoryRefreshEvent updates the same instance that was handed
        // to the base fragment.
        if (mMineCollectDetailPageList == null) {
            mMineCollectDetailPageList = new MineCollectDetailPageList(mParam.collectTubes);
        }

        return mMineCollectDetailPageList;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMineHistoryRefreshEvent(MineHistoryRefreshEvent event) {
        // Events that arrive before the page list exists are dropped.
        if (mMineCollectDetailPageList != null) {
            // Swaps in the tube list carried by the event's MineParam before the refresh reloads.
            mMineCollectDetailPageList.updateData(event.getMineParam().collectTubes);
            mCallerContext.mPageList.refresh();
        }
    }

    @Override
    public boolean enableLoadMore() {
        return false;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public MineCollectDetailCallerContext onCreateCallerContext() {
        // Stored as well as returned, so onCreateAdapter can pass the same context to the adapter.
        mCallerContext = new MineCollectDetailCallerContext();
        return mCallerContext;
    }

    @Override
    public RecyclerView.ItemDecoration onCreateItemDecoration(MineCollectDetailResultData mMineCollectDetailResultData) {
        // A 4 dp gap converted to pixels for the current screen density.
        int divider = ViewUtils.dip2px(mContext, 4);
        return new PhotoItemDecoration(1, 0, 0, divider);
    }

    @NonNull
    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(MineCollectDetailResultData mMineCollectDetailResultData) {
        // Horizontal and not reversed, so items run left to right.
        return new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    }

    @Override
    public int getLoadMoreLastIndex() {
        return 5;
    }

    @Override
    public String getPage2() {
        return "TUBE_COLLECT_TUBE";
    }
}
