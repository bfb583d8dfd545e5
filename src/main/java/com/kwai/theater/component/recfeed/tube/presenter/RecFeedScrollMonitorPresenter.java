/*
 * Tells TubeLastWatchDismissManager to dismiss its last-watch display whenever the feed's recycler
 * view changes scroll state.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.home.listener.TubeLastWatchDismissManager;
import com.kwai.theater.component.recfeed.tube.mvp.RecFeedBasePresenter;

public class RecFeedScrollMonitorPresenter extends RecFeedBasePresenter {

    private RecyclerView.OnScrollListener mOnScrollListener;

    public RecFeedScrollMonitorPresenter() {
        this.mOnScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Fires on every state change, including the change back to idle, so one fling can
                // notify more than once.
                TubeLastWatchDismissManager.getInstance().notifyLastWatchDismiss();
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        // The listener is created once in the constructor and added and removed as the same
        // instance on each bind and unbind.
        mCallerContext.mRecyclerView.addOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mRecyclerView.removeOnScrollListener(mOnScrollListener);
    }
}
