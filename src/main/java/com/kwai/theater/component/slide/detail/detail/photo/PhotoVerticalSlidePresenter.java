/*
 * Fades a detail page's bottom container while the vertical slide pager is dragged, and restores
 * it once a page is selected. onBind takes the shared pager from the caller context and registers
 * an attach listener there. When this page becomes the selected one, that listener subscribes a
 * page-change listener to the pager; when it stops being selected, it unsubscribes it on a later
 * message. onUnbind drops the attach listener again.
 */
package com.kwai.theater.component.slide.detail.detail.photo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;

public class PhotoVerticalSlidePresenter extends DetailBasePresenter {
    private static final String TAG = "PhotoVerticalSlidePresenter";
    /**
     * Set in onCreate; its alpha is the only view state this presenter changes.
     */
    private View mBottomContainer;
    private SlidePlayViewPager mViewPager;

    /**
     * Held in a field so onUnbind removes the same instance that onBind added.
     */
    private AttachChangedListener mAttachChangedListener;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;

    public PhotoVerticalSlidePresenter() {
        if (PatchProxy.applyVoid(this, PhotoVerticalSlidePresenter.class, "1")) return;
        mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) return;
                super.becomesAttachedOnPageSelected();
                Logger.d(TAG, "becomesAttachedOnPageSelected position: " + mCallerContext.mPosition);
                // Only the selected page listens, so scroll events of the shared pager fade only
                // this page's container.
                mViewPager.addOnPageChangeListener(mOnPageChangeListener);
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                if (PatchProxy.applyVoid(this, getClass(), "2")) return;
                super.becomesDetachedOnPageSelected();
                Logger.d(TAG, "becomesDetachedOnPageSelected position: " + mCallerContext.mPosition);
                // Detaching must remove the same listener instance, or the old page keeps fading
                // while others scroll. Posted: this runs inside the pager's page-selected dispatch,
                // which walks its listener list by index (a page that adds none, as the live ad's,
                // would leave it past the list's end).
                mViewPager.post(() -> mViewPager.removeOnPageChangeListener(mOnPageChangeListener));
            }
        };

        mOnPageChangeListener =
                new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageScrolled(
                            int position, float positionOffset, int positionOffsetPixels) {
                        if (PatchProxy.isSupport(getClass()) && PatchProxy.applyVoidThreeRefs(position, positionOffset, positionOffsetPixels, this, getClass(), "1")) {
                            return;
                        }
                        float value;
                        // Clamping keeps the ramp inside its range even if the pager reports an
                        // offset outside 0 to 1.
                        if (positionOffset < 0) {
                            positionOffset = 0;
                        } else if (positionOffset > 1) {
                            positionOffset = 1;
                        }
                        // Fade the bottom container quickly while scrolling, never below half opacity
                        if (mViewPager.getCurrentItem() > position) {
                            // Dragging back toward the page before the current one: offset 0.9
                            // gives 1 - 0.1*4 = 0.6, and offset 0.8 gives 0.2, which is raised to
                            // 0.5 below.
                            value = 1 - ((1 - positionOffset) * 4f);
                        } else {
                            // Dragging forward: offset 0.1 gives 0.6, and from offset 0.125 on the
                            // result is 0.5 or lower, so the container reaches its floor within
                            // the first eighth of the drag.
                            value = 1 - (positionOffset * 4f);
                        }
                        if (value < 0.5f) {
                            value = 0.5f;
                        } else if (value > 1f) {
                            value = 1f;
                        }
                        updateViewAlpha(value);
                    }

                    @Override
                    public void onPageSelected(int position) {
                        if (PatchProxy.applyVoidInt(getClass(), "2", this, position)) return;
                        Logger.d(TAG, "onPageSelected position: " + mViewPager.getRealPosition(position));
                        // Selection ends the drag, so the container returns to full opacity
                        // whatever alpha the last scroll left.
                        updateViewAlpha(1f);
                    }
                };
    }

    /**
     * Receives an alpha that onPageScrolled has already clamped to between 0.5 and 1, or 1 from
     * onPageSelected.
     */
    private void updateViewAlpha(float offset) {
        if (PatchProxy.applyVoidFloat(PhotoVerticalSlidePresenter.class, "5", this, offset)) return;
        mBottomContainer.setAlpha(offset);
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, PhotoVerticalSlidePresenter.class, "3")) return;
        super.onBind();
        // Cached because both listeners read it; the attach listener subscribes and unsubscribes
        // the page-change listener on this pager.
        mViewPager = mCallerContext.mViewPager;
        mCallerContext.mAttachChangedListeners.add(mAttachChangedListener);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.applyVoid(this, PhotoVerticalSlidePresenter.class, "2")) return;
        super.onCreate();
        // updateViewAlpha reads this field, so it must be set before any scroll event reaches it.
        mBottomContainer = this.findViewById(R.id.ksad_video_bottom_container);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, PhotoVerticalSlidePresenter.class, "4")) return;
        super.onUnbind();
        // Removes the attach listener so the caller context stops notifying this presenter after
        // unbinding.
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }
}
