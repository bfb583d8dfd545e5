/*
 * Forwards touch events from the home tab strip to mMilanoProgressView, but only while the pager
 * shows the rec slide position and the last reported rec tab is unset or "REC_SLIDE_TUBE". onBind
 * installs the slide listener on the tab strip and registers a listener that records tab changes;
 * onUnbind removes both.
 */
package com.kwai.theater.component.home.tab.presenter;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.home.tab.mvp.HomeTabBasePresenter;
import com.kwai.theater.component.home.tab.mvp.HomeTabCallerContext;
import com.kwai.theater.framework.core.widget.slide.OnSlideListener;

public class HomeSeekBarExtendPresenter extends HomeTabBasePresenter {
    private OnSlideListener mListener;
    public RecTabChangeNotifier.Listener mHotTabListener;
    /**
     * Written by onRecTabChange; stays null until the first change, and null passes the slide
     * listener's tab check just like "REC_SLIDE_TUBE".
     */
    private String mTabName;

    public HomeSeekBarExtendPresenter() {
        if (PatchProxy.applyVoid(this, HomeSeekBarExtendPresenter.class, "1")) {
            return;
        }
        this.mListener = motionEvent -> {
            // Both conditions must hold; for example, a touch while the pager is on another item
            // is dropped whatever the tab name.
            if (HomeSeekBarExtendPresenter.this.mCallerContext.mViewPager.getCurrentItem() == HomeSeekBarExtendPresenter.this.mCallerContext.mRecSlidePosition && (HomeSeekBarExtendPresenter.this.mTabName == null || "REC_SLIDE_TUBE".equals(HomeSeekBarExtendPresenter.this.mTabName))) {
                HomeSeekBarExtendPresenter.this.mCallerContext.mMilanoProgressView.handleOutSideTouchEvent(motionEvent, false);
            }
        };
        this.mHotTabListener = new RecTabChangeNotifier.Listener() {
            @Override
            public void onRecTabScrolled(int position, float offset) {
            }

            @Override
            public void onRecTabChange(int position, String tabName) {
                if (!PatchProxy.applyVoidIntObject(getClass(), "1", this, position, tabName)) {
                    HomeSeekBarExtendPresenter.this.mTabName = tabName;
                }
            }
        };
    }

    @Override
    public void onBind() {
        if (!PatchProxy.applyVoid(this, HomeSeekBarExtendPresenter.class, "2")) {
            super.onBind();
            // The context must be read before the next line, which uses its mTabStrip.
            this.mCallerContext = (HomeTabCallerContext) getCallerContext();
            this.mCallerContext.mTabStrip.mSlideListener = this.mListener;
            RecTabChangeNotifier.getInstance().register(this.mHotTabListener);
        }
    }

    @Override
    public void onUnbind() {
        if (!PatchProxy.applyVoid(this, HomeSeekBarExtendPresenter.class, "3")) {
            super.onUnbind();
            // Clearing the strip's listener stops touches from reaching this presenter after it is
            // unbound.
            this.mCallerContext.mTabStrip.mSlideListener = null;
            RecTabChangeNotifier.getInstance().unregister(this.mHotTabListener);
        }
    }
}
