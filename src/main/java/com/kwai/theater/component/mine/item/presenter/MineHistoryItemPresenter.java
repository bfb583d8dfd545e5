/*
 * Hosts the history fragment inside the mine page and forwards page refreshes to it. On first bind
 * it builds a MineParam from the caller context's history and collect tubes and places a
 * MineHistoryItemFragment into the history root view. Later MinePageRefreshEvents are turned into
 * MineHistoryRefreshEvents that carry fresh tubes, instead of recreating the fragment.
 */
package com.kwai.theater.component.mine.item.presenter;

import com.kwai.theater.component.base.event.MinePageRefreshEvent;
import com.kwai.theater.component.base.request.MineParam;
import com.kwai.theater.component.mine.R;
import com.kwai.theater.component.mine.event.MineHistoryRefreshEvent;
import com.kwai.theater.component.mine.history.MineHistoryItemFragment;
import com.kwai.theater.component.mine.mvp.MineNewCallerContext;
import com.kwai.theater.framework.core.mvp.Presenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public class MineHistoryItemPresenter extends Presenter {
    private MineHistoryItemFragment mMineHistoryItemFragment;

    @Override
    public void onBind() {
        super.onBind();
        EventBus.getDefault().register(this);
        MineNewCallerContext mineNewCallerContext = (MineNewCallerContext) this.getCallerContext();
        MineParam mineParam = new MineParam();
        mineParam.historyTubes = mineNewCallerContext.mMineResultData.historyTubes;
        mineParam.collectTubes = mineNewCallerContext.mMineResultData.collectTubes;
        // The fragment is created only once per presenter and only when the root view exists, so
        // later binds reuse it and the MineParam built on those binds is not used.
        if (this.mMineHistoryItemFragment == null && this.findViewById(R.id.mine_history_root) != null) {
            this.mMineHistoryItemFragment = MineHistoryItemFragment.newInstance(mineParam);
            // commitAllowingStateLoss lets the transaction go through even after the host's state
            // has been saved, at the cost of that transaction possibly being lost on restore.
            mineNewCallerContext.mFragment.getChildFragmentManager().
                    beginTransaction().replace(R.id.mine_history_root, this.mMineHistoryItemFragment).commitAllowingStateLoss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMinePageRefresh(MinePageRefreshEvent event) {
        MineNewCallerContext mineNewCallerContext = (MineNewCallerContext) this.getCallerContext();
        MineParam mineParam = new MineParam();
        mineParam.historyTubes = mineNewCallerContext.mMineResultData.historyTubes;
        mineParam.collectTubes = mineNewCallerContext.mMineResultData.collectTubes;
        // Sends the latest tubes as a new event instead of touching the fragment directly, leaving
        // any update to MineHistoryRefreshEvent subscribers.
        EventBus.getDefault().post(new MineHistoryRefreshEvent(mineParam));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        EventBus.getDefault().unregister(this);
    }
}
