/*
 * Shows the player's debug-info panel and runs the play module's monitor on it only while this
 * page is the selected one. onCreate finds the panel and makes it visible; onBind optionally
 * rotates it and registers the attach listener, and onUnbind removes that listener. Selection
 * starts the monitor through a posted task, detachment stops it at once, and the mPageSelected
 * flag links the two.
 */
package com.kwai.theater.component.slide.detail.photo.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.slide.base.R;
import com.kwai.theater.component.slide.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.util.FoldScreenDeviceUtils;

public class PhotoDebugInfoPresenter extends DetailBasePresenter {
    public static final String TAG = "PhotoDebugInfoPresenter";
    public ViewGroup mPlayerDebugView;
    /**
     * When true, onBind turns the panel 270 degrees and gives it the activity's height as width
     * and width as height.
     */
    private final boolean mNeedRotation;
    private boolean mPageSelected;
    private final AttachChangedListener mAttachChangedListener = new AttachChangedListenerAdapter() {
        @Override
        public void becomesAttachedOnPageSelected() {
            mPageSelected = true;
            Utils.postOnUiThread(new SafeRunnable() {
                @Override
                public void doTask() {
                    // Rechecked because the page may be detached between posting and running;
                    // without it a late task would restart the monitor after stop.
                    if (mPageSelected) {
                        start();
                    }
                }
            });
        }

        @Override
        public void becomesDetachedOnPageSelected() {
            mPageSelected = false;
            stop();
        }
    };

    private void start() {
        mPlayerDebugView.setVisibility(View.VISIBLE);
        mCallerContext.mDetailPlayModule.startMonitor(mPlayerDebugView);
    }

    private void stop() {
        mCallerContext.mDetailPlayModule.stopMonitor(mPlayerDebugView);
    }

    public PhotoDebugInfoPresenter() {
        this(false);
    }

    public PhotoDebugInfoPresenter(boolean needRotation) {
        mNeedRotation = needRotation;
    }

    @Override
    public void onBind() {
        super.onBind();
        if (mNeedRotation && mPlayerDebugView != null && getActivity() != null) {
            // Deferred onto the view's queue; width and height are swapped because the panel is
            // then turned 270 degrees, so the rotated panel spans the activity's dimensions.
            mPlayerDebugView.post(() -> {
                mPlayerDebugView.getLayoutParams().width = FoldScreenDeviceUtils.getActivityHeight(getActivity());
                mPlayerDebugView.getLayoutParams().height = FoldScreenDeviceUtils.getActivityWidth(getActivity());
                mPlayerDebugView.setRotation(270);
            });
        }
        // Inserted at the head of the list rather than appended like the other presenters'
        // listeners.
        mCallerContext.mAttachChangedListeners.add(0, mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mAttachChangedListeners.remove(mAttachChangedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayerDebugView = (ViewGroup) findViewById(R.id.vod_player_debug_info);
        mPlayerDebugView.setVisibility(View.VISIBLE);
    }

}
