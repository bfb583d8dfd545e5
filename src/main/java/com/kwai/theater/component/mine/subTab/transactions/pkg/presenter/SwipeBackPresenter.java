/*
 * Closes the hosting activity on a right swipe. The swipe layout is found in onCreate. On bind its
 * listener is added and swiping is enabled, and on unbind the listener is removed. A left swipe
 * does nothing.
 */
package com.kwai.theater.component.mine.subTab.transactions.pkg.presenter;

import android.app.Activity;

import com.kwai.theater.component.mine.MineIds;
import com.kwai.theater.component.mine.subTab.transactions.pkg.mvp.PackageBasePresenter;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;

public class SwipeBackPresenter extends PackageBasePresenter {
    public HorizontalSwipeLayout swipeLayout;
    /**
     * Held in a final field, so onUnbind removes the same instance that onBind added.
     */
    public final HorizontalSwipeLayout.SwipeListener swipeListener = new HorizontalSwipeLayout.SwipeListener() {
        @Override
        public void onRightSwiped() {
            Activity activity = SwipeBackPresenter.this.getActivity();
            // With no activity, the swipe is ignored.
            if (activity != null) {
                activity.finish();
            }
        }

        @Override
        public void onLeftSwiped() {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        HorizontalSwipeLayout horizontalSwipeLayout = this.swipeLayout;
        // When no swipe view was found, both bind and unbind do nothing.
        if (horizontalSwipeLayout != null) {
            horizontalSwipeLayout.addSwipeListener(this.swipeListener);
            this.swipeLayout.setSwipeEnabled(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.swipeLayout = (HorizontalSwipeLayout) findView(MineIds.swipeLayout);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        HorizontalSwipeLayout horizontalSwipeLayout = this.swipeLayout;
        if (horizontalSwipeLayout != null) {
            horizontalSwipeLayout.removeSwipeListener(this.swipeListener);
        }
    }
}
