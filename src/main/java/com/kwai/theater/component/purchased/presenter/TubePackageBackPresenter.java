/*
 * Lets the user close the screen with a right swipe. onCreate looks up the swipe layout. onBind
 * attaches a listener that finishes the hosting activity and turns on left-intercept disabling.
 * onUnbind detaches the listener. If the layout is not found, onBind and onUnbind both do nothing.
 */
package com.kwai.theater.component.purchased.presenter;

import android.app.Activity;

import androidx.annotation.CallSuper;

import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.component.purchased.mvp.TubePackageBasePresenter;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;

public class TubePackageBackPresenter extends TubePackageBasePresenter {

    private HorizontalSwipeLayout mSwipeLayout;

    private final HorizontalSwipeLayout.OnSwipedListener mOnSwipedListener =
            new HorizontalSwipeLayout.OnSwipedListener() {
                @Override
                public void onRightSwiped() {
                    Activity activity = TubePackageBackPresenter.this.getActivity();
                    // The finish is skipped when no activity is available.
                    if (activity != null) {
                        activity.finish();
                    }
                }

                // Left swipes are ignored.
                @Override
                public void onLeftSwiped() {
                }
            };

    @CallSuper
    @Override
    public void onBind() {
        super.onBind();
        if (mSwipeLayout != null) {
            mSwipeLayout.addOnSwipedListener(mOnSwipedListener);
            mSwipeLayout.disableInterceptLeft(true);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mSwipeLayout = findViewById(R.id.tube_package_layout);
    }

    @CallSuper
    @Override
    public void onUnbind() {
        super.onUnbind();
        if (mSwipeLayout != null) {
            // The listener is held in one final field, so this removes the same instance that
            // onBind added.
            mSwipeLayout.removeOnSwipedListener(mOnSwipedListener);
        }
    }
}
