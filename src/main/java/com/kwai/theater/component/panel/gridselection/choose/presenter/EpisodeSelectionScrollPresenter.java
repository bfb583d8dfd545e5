/*
 * Scrolls the episode selection list to a target item when requests arrive through the shared
 * TubeEpisodeScrollListener singleton. onBind caches the RecyclerView from the caller context and
 * registers a callback, and onUnbind clears that callback. Each request flags the scroll as
 * programmatic, then schedules a delayed scroll on the UI thread.
 */
package com.kwai.theater.component.panel.gridselection.choose.presenter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.panel.gridselection.choose.mvp.EpisodeSelectionChooseBasePresenter;
import com.kwai.theater.component.tube.panel.listener.OnScrollListener;
import com.kwai.theater.component.tube.panel.listener.TubeEpisodeScrollListener;
import com.kwai.theater.framework.core.response.helper.TubeInfoHelper;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;

/**
 * Function group of positional scrolling for RecyclerView
 */
public class EpisodeSelectionScrollPresenter extends EpisodeSelectionChooseBasePresenter {

    /**
     * Cached in onBind and read later by the delayed scroll task.
     */
    private RecyclerView mRecyclerView;

    @Override
    public void onBind() {
        super.onBind();

        mRecyclerView = mCallerContext.mRecyclerView;

        TubeEpisodeScrollListener.INSTANCE.setOnEpisodeScrollListener(new OnScrollListener() {
            @Override
            public void onScroll(int position, boolean clickFinish) {
                // Marks the coming scroll as programmatic rather than user-driven.
                mCallerContext.mIsUserScroll = false;
                // The given position is used unless a click finished and no panel tab has been
                // clicked.
                if (!clickFinish || mCallerContext.mHasClickedPanelTab) {
                    scrollToPosition(position);
                    return;
                }
                // Scroll to the playing episode, or to the top for an exciting episode
                int playingEpisodeNum = mCallerContext.mTubeEpisodeChooseParam.mPlayingTubeEpisodeNumber;
                boolean isExcitingEpisode = TubeInfoHelper.isExcitingEpisode(playingEpisodeNum, mCallerContext.mEnterTemplate.tubeInfo);
                if (isExcitingEpisode) {
                    scrollToPosition(0);
                } else {
                    // Episode numbers count from 1 and adapter positions from 0, so episode 5 maps
                    // to position 4.
                    scrollToPosition(playingEpisodeNum - 1);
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
        // Unregisters the callback so no scroll is scheduled after unbinding.
        TubeEpisodeScrollListener.INSTANCE.setOnEpisodeScrollListener(null);
    }

    /**
     * Scroll to specify position after a 100ms delay
     */
    private void scrollToPosition(final int position) {
        // The scroll runs 100 ms later on the UI thread.
        Utils.runOnUiThreadDelay(new SafeRunnable() {
            @Override
            public void doTask() {
                // This cast assumes the list uses a LinearLayoutManager or one of its subclasses.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                // An offset of 0 puts the target item's top edge at the top of the list.
                linearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }, 100);
    }
}
