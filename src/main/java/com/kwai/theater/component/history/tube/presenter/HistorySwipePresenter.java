/*
 * Closes the history page on a right swipe over the root container by calling the activity's back
 * handling, while left swipes do nothing. The layout is found and left interception disabled once
 * in onCreate; the listener is added in onBind and removed in onUnbind, so rebinding does not
 * stack listeners.
 */
package com.kwai.theater.component.history.tube.presenter;

import com.kwai.theater.component.history.tube.mvp.HistoryDetailBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;

public class HistorySwipePresenter extends HistoryDetailBasePresenter {
    private HorizontalSwipeLayout mSwipeLayout;

    private final HorizontalSwipeLayout.OnSwipedListener mSwipedListener =
            new HorizontalSwipeLayout.OnSwipedListener() {
                @Override
                public void onLeftSwiped() {

                }

                @Override
                public void onRightSwiped() {
                    getActivity().onBackPressed();
                }
            };

    @Override
    public void onBind() {
        super.onBind();
        mSwipeLayout.addOnSwipedListener(mSwipedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSwipeLayout = (HorizontalSwipeLayout) findViewById(R.id.history_root_container);
        mSwipeLayout.disableInterceptLeft(true);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mSwipeLayout.removeOnSwipedListener(mSwipedListener);
    }
}
