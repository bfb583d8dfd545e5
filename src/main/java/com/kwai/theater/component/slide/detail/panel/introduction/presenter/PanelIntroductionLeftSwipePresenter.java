/*
 * Makes a right swipe on the panel's HorizontalSwipeLayout act as a back press. onCreate finds the
 * layout, onBind adds the listener, and onUnbind removes the same instance, so onCreate must run
 * before binding.
 */
package com.kwai.theater.component.slide.detail.panel.introduction.presenter;

import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;

public class PanelIntroductionLeftSwipePresenter extends PanelIntroductionBasePresenter {
    private HorizontalSwipeLayout mHorizontalSwipeLayout;
    public HorizontalSwipeLayout.OnSwipedListener mOnSwipedListener = new HorizontalSwipeLayout.OnSwipedListener() {
        @Override // com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout.OnSwipedListener
        public void onLeftSwiped() {
        }

        @Override // com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout.OnSwipedListener
        public void onRightSwiped() {
            // Only a right swipe does anything; it routes through the activity's back handling,
            // and a left swipe is ignored.
            PanelIntroductionLeftSwipePresenter.this.getActivity().onBackPressed();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        this.mHorizontalSwipeLayout.addOnSwipedListener(this.mOnSwipedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mHorizontalSwipeLayout = (HorizontalSwipeLayout) findViewById(R.id.panel_introduction_swipe_layout);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removing the same listener instance keeps repeated bind/unbind cycles from stacking
        // duplicate back presses.
        this.mHorizontalSwipeLayout.removeOnSwipedListener(this.mOnSwipedListener);
    }
}
