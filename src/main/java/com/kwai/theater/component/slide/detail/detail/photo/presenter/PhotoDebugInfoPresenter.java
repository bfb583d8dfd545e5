/*
 * Shows the player debug container and runs the play module's monitor on it while this page is the
 * selected one. onCreate finds the container and makes it visible. onBind optionally rotates it
 * and inserts an attach listener at the front of the shared list, which onUnbind removes.
 * Selecting the page posts start to the UI thread, and leaving it clears mPageSelected and stops
 * the monitor. The flag makes a start posted before the page was left do nothing.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import android.view.View;
import android.view.ViewGroup;

import com.kwai.theater.component.base.core.listener.AttachChangedListener;
import com.kwai.theater.component.base.core.listener.AttachChangedListenerAdapter;
import com.kwai.theater.component.slide.detail.R;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.framework.core.utils.SafeRunnable;
import com.kwai.theater.utility.Utils;
import com.velbeno.gifshow.util.FoldScreenDeviceUtils;

public class PhotoDebugInfoPresenter extends DetailBasePresenter {
    public static final String TAG = "PhotoDebugInfoPresenter";
    private AttachChangedListener mAttachChangedListener;
    public ViewGroup mPlayerDebugView;
    /**
     * When true, onBind lays the container out across the screen by swapping its width and height
     * and rotating it.
     */
    private boolean mNeedRotation;
    /**
     * Set on selection and cleared on leave; the posted start task reads it.
     */
    private boolean mPageSelected;

    public PhotoDebugInfoPresenter(boolean needRotation) {
        this.mAttachChangedListener = new AttachChangedListenerAdapter() {
            @Override
            public void becomesAttachedOnPageSelected() {
                // Starting is posted to the UI thread so the monitor begins after the current
                // selection callback returns, unless the page was left before then.
                mPageSelected = true;
                Utils.postOnUiThread(new SafeRunnable() {
                    @Override
                    public void doTask() {
                        if (mPageSelected) {
                            PhotoDebugInfoPresenter.this.start();
                        }
                    }
                });
            }

            @Override
            public void becomesDetachedOnPageSelected() {
                mPageSelected = false;
                PhotoDebugInfoPresenter.this.stop();
            }
        };
        this.mNeedRotation = needRotation;
    }

    public PhotoDebugInfoPresenter() {
        this(false);
    }

    /**
     * Makes the container visible again before handing it to the monitor.
     */
    private void start() {
        this.mPlayerDebugView.setVisibility(View.VISIBLE);
        this.mCallerContext.mDetailPlayModule.startMonitor(this.mPlayerDebugView);
    }

    private void stop() {
        this.mCallerContext.mDetailPlayModule.stopMonitor(this.mPlayerDebugView);
    }

    @Override
    public void onBind() {
        super.onBind();
        // 需要时交换宽高并旋转调试信息容器
        if (this.mNeedRotation && this.mPlayerDebugView != null && getActivity() != null) {
            // Runs later on the view's queue. Width takes the activity height and height takes the
            // activity width, and a 270-degree rotation turns the swapped box to fit the screen.
            this.mPlayerDebugView.post(() -> {
                this.mPlayerDebugView.getLayoutParams().width = FoldScreenDeviceUtils.getActivityHeight(getActivity());
                this.mPlayerDebugView.getLayoutParams().height = FoldScreenDeviceUtils.getActivityWidth(getActivity());
                this.mPlayerDebugView.setRotation(270);
            });
        }
        // Inserted at index 0, ahead of listeners already in the list.
        this.mCallerContext.mAttachChangedListeners.add(0, this.mAttachChangedListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.mCallerContext.mAttachChangedListeners.remove(this.mAttachChangedListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.mPlayerDebugView = (ViewGroup) this.findViewById(R.id.vod_player_debug_info);
        this.mPlayerDebugView.setVisibility(View.VISIBLE);
    }
}
