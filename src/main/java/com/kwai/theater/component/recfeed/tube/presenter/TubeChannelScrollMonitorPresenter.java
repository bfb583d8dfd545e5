/*
 * Tells TubeLastWatchDismissManager that the last-watch item should be dismissed whenever the
 * feed's scroll state changes. The scroll listener is attached in onBind and detached in onUnbind.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.listener.TubeLastWatchDismissManager;
import com.kwai.theater.component.recfeed.tube.mvp.TubeChannelBasePresenter;

public class TubeChannelScrollMonitorPresenter extends TubeChannelBasePresenter {

    private RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            // This runs on every state change, including the change back to idle, so one fling can
            // notify more than once.
            TubeLastWatchDismissManager.getInstance().notifyLastWatchDismiss();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }
}
