/*
 * Fades the bottom info area of a detail page while the pager is being dragged, then restores full
 * opacity once a page is selected. The page-change listener is attached only while this page is
 * the attached, selected one, through the caller context's attach listeners registered in onBind
 * and removed in onUnbind.
 */
package com.kwai.theater.component.slide.detail.photo;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.viewpager.SlidePlayViewPager;
import com.kwai.theater.core.log.Logger;

import java.util.List;

public class PhotoVerticalSlidePresenter extends DetailBasePresenter {
    private final static String TAG = "PhotoVerticalSlidePresenter";

    /**
     * Adds the pager listener on attach and removes it on detach, so only the current page reacts
     * to scrolling.
     */
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {

        public void becomesAttachedOnPageSelected() {
            super.becomesAttachedOnPageSelected();
            Logger.d(TAG, "becomesAttachedOnPageSelected position: " + mCallerContext.mPosition);
            mViewPager.addOnPageChangeListener(mOnPageChangeListener);
        }

        public void becomesDetachedOnPageSelected() {
            super.becomesDetachedOnPageSelected();
            Logger.d(TAG, "becomesDetachedOnPageSelected position: " + mCallerContext.mPosition);
            mViewPager.removeOnPageChangeListener(mOnPageChangeListener);
        }
    };

    private final ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        public void onPageScrolled(int position, float percent, int extraDistance) {
            if (percent < 0.0f) {
                percent = 0.0f;
            } else if (percent > 1.0f) {
                percent = 1.0f;
            }
            // The fade covers a quarter of the drag. With percent 0.1, alpha is 0.6; when the
            // current item lies past position, as in a backward drag, percent 0.9 gives 1 - 0.1 *
            // 4 = 0.6.
            float alpha = 1.0f - percent * 4.0f;
            if (mViewPager.getCurrentItem() > position) {
                alpha = 1.0f - (1.0f - percent) * 4.0f;
            }
            // Opacity never drops below half: percent 0.2 gives 0.2, which is raised to 0.5.
            if (alpha < 0.5f) {
                alpha = 0.5f;
            } else if (alpha > 1.0f) {
                alpha = 1.0f;
            }
            updateViewAlpha(alpha);
        }

        // Selecting a page restores full opacity whatever the last drag value was.
        public void onPageSelected(int position) {
            Logger.d(TAG, "onPageSelected position: " + mViewPager.getRealPosition(position));
            updateViewAlpha(1.0f);
        }
    };

    private void updateViewAlpha(float alpha) {
        mBottomContainer.setAlpha(alpha);
    }


    private SlidePlayViewPager mViewPager;
    private View mBottomContainer;

    public void onBind() {
        super.onBind();
        mViewPager = mCallerContext.mViewPager;
        List<AttachChangedListener> attachChangedListenersList = mCallerContext.mAttachChangedListeners;
        attachChangedListenersList.add(mAttachChangedListener);
    }

    public void onUnbind() {
        super.onUnbind();
        List<AttachChangedListener> attachChangedListenersList = mCallerContext.mAttachChangedListeners;
        attachChangedListenersList.remove(mAttachChangedListener);
    }

    public void onCreate() {
        super.onCreate();
        // Looked up in onCreate; updateViewAlpha uses it without a null check.
        mBottomContainer = findViewById(R.id.ksad_video_bottom_container);
    }
}
