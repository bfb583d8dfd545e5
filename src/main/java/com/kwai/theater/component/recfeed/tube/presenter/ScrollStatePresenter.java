/*
 * Forwards every scroll state change of the feed list to the TubeHomeListenerManager singleton,
 * without passing the new state. Those changes include the start of a drag, settling and becoming
 * idle. The listener is added in onBind and removed in onUnbind, so notifications stop once the
 * presenter is unbound.
 */
package com.kwai.theater.component.recfeed.tube.presenter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwai.theater.component.base.home.listener.TubeHomeListenerManager;
import com.kwai.theater.component.recfeed.tube.mvp.TubePresenter;

public class ScrollStatePresenter extends TubePresenter {
    public RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            TubeHomeListenerManager.getInstance().notifyListeners();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        feedView.recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        feedView.recyclerView.removeOnScrollListener(scrollListener);
    }
}
