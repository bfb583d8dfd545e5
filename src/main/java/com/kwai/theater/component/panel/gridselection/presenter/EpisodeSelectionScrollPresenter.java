/*
 * Installs the single global episode scroll listener that other panel presenters call to move the
 * grid, and clears it on unbind. Each call marks the scroll as programmatic. A call from the play
 * scene before any tab tap jumps to the playing episode, or to the top when that episode is an
 * exciting one; any other call scrolls to the position given.
 */
package com.kwai.theater.component.panel.gridselection.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.panel.gridselection.mvp.SelectionBasePresenter;
import com.kwai.theater.component.panel.listener.OnScrollListener;
import com.kwai.theater.component.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

/**
 * 滑动剧场剧集面板-滑动到指定集数位置
 */
public class EpisodeSelectionScrollPresenter extends SelectionBasePresenter {
    private RecyclerView mRecyclerView;

    @Override
    public void onBind() {
        super.onBind();
        mRecyclerView = mCallerContext.mRecyclerView;
        TubeEpisodeScrollListener.INSTANCE.setOnEpisodeScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(final int position, boolean isFromPlayScene) {
                mCallerContext.mIsUserScroll = false;
                if (isFromPlayScene && !mCallerContext.mHasClickedPanelTab) {
                    int currentEpisodeNumber = mCallerContext.mSelectionParam.mPlayingTubeEpisodeNumber;
                    final boolean isExcitingEpisode = TubeInfoHelper.isExcitingEpisode(currentEpisodeNumber, mCallerContext.mEnterTemplate.tubeInfo);
                    if (isExcitingEpisode) {
                        scrollToPosition(0);
                    } else {
                        // Episode numbers are 1-based, so episode 12 scrolls to position 11.
                        scrollToPosition(currentEpisodeNumber - 1);
                    }
                } else {
                    scrollToPosition(position);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        TubeEpisodeScrollListener.INSTANCE.setOnEpisodeScrollListener(null);
    }

    /**
     * Scrolls on the UI thread after a 100 ms delay, placing the target item at the top with zero
     * offset. The layout manager is read when the task runs, not when the scroll is requested.
     */
    private void scrollToPosition(final int position) {
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }, 100);
    }
}
