/*
 * Closes the introduction screen when the user swipes right on its swipe layout. onCreate must
 * look up the layout before onBind registers the listener, and onUnbind removes that listener
 * again.
 */
package com.kwai.theater.component.panel.introduction.presenter;

import com.kwai.theater.component.panel.introduction.mvp.PanelIntroductionBasePresenter;
import com.kwai.theater.component.rec.feed.R;
import com.kwai.theater.framework.core.widget.swipe.HorizontalSwipeLayout;

public class PanelIntroductionLeftSwipePresenter extends PanelIntroductionBasePresenter {
    private HorizontalSwipeLayout mHorizontalSwipeLayout;
    /**
     * Left swipes do nothing. This one instance is passed to both add and remove, so unbinding
     * detaches exactly what binding attached.
     */
    public HorizontalSwipeLayout.OnSwipedListener mOnSwipedListener = new HorizontalSwipeLayout.OnSwipedListener() {
        @Override
        public void onLeftSwiped() {
        }

        @Override
        public void onRightSwiped() {
            // Goes through the activity's normal back handling instead of finishing it directly.
            getActivity().onBackPressed();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mHorizontalSwipeLayout.addOnSwipedListener(mOnSwipedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mHorizontalSwipeLayout = (HorizontalSwipeLayout) findViewById(R.id.panel_introduction_swipe_layout);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mHorizontalSwipeLayout.removeOnSwipedListener(mOnSwipedListener);
    }
}
