/*
 * Drives the welfare component's manual task view from the home page's playback and visibility
 * events. onBind looks up the component, registers a task-update listener on it, and adds page,
 * video and page-visibility listeners to the shared HomeListenerManager; onUnbind hides the view
 * and removes what onBind added. Playback start or resume starts the view, pause or entering a
 * page stops it, and page visibility shows or stops it. mIsPlaying, written by the video listener,
 * tells the task listener whether to restart the view after an update.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import com.kwai.robust.PatchProxy;
import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailPageListenerAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPageVisibleListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.api.task.ManualTaskListener;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.framework.core.components.ComponentsManager;

public class CashCoinTaskPresenter extends HomeBasePresenter {
    private String TAG;
    private WelfareComponent mWelfareComponent;

    private DetailPageListenerAdapter mPageListenerAdapter;
    private DetailVideoListener mVideoListener;
    private ManualTaskListener mManualTaskListener;
    private DetailPageVisibleListener mDetailPageVisibleListener;

    /**
     * True between a play start or resume and the next pause. It is set even when no welfare
     * component exists, so it reflects playback alone.
     */
    private boolean mIsPlaying;

    public CashCoinTaskPresenter() {
        if (PatchProxy.applyVoid(this, CashCoinTaskPresenter.class, "1")) {
            return;
        }
        TAG = "CashCoinTaskPresenter";
        // Becoming visible shows the view against the root view. Becoming invisible only stops it
        // and leaves hiding to onUnbind.
        mDetailPageVisibleListener = new DetailPageVisibleListener() {
            @Override
            public void onPageVisible(int position, DetailInfo detailInfo, Activity activity) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "1", this, position, detailInfo, activity)) {
                    return;
                }
                // Every callback checks for a component and a non-finishing activity, so no
                // welfare call is made while the activity is closing.
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewShow((ViewGroup) getRootView());
                }
            }

            @Override
            public void onPageInvisible(int position, DetailInfo detailInfo, Activity activity) {
                if (PatchProxy.applyVoidIntObjectObject(getClass(), "2", this, position, detailInfo, activity)) {
                    return;
                }
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewStop();
                }
            }
        };

        // On a task update the view is shown again and, if a video is playing, started as well.
        // For example, an update during a pause shows the view but leaves it stopped until the
        // next play start or resume.
        mManualTaskListener = new ManualTaskListener() {
            @Override
            public void taskUpdate() {
                if (PatchProxy.applyVoid(this, getClass(), "1")) {
                    return;
                }
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewShow((ViewGroup) getRootView());
                    if (mIsPlaying) {
                        mWelfareComponent.notifyManualViewStart((ViewGroup) getRootView());
                    }
                }
            }
        };

        // Entering a page stops the view. It starts again only when a video fires a play start or
        // resume.
        mPageListenerAdapter = new DetailPageListenerAdapter() {
            @Override
            public void onPageEnter(int position, DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, position, detailInfo)) {
                    return;
                }
                super.onPageEnter(position, detailInfo);
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewStop();
                }
            }
        };

        mVideoListener = new DetailVideoListenerAdapter() {
            @Override
            public void onVideoPlayResume(int position, DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(getClass(), "1", this, position, detailInfo)) {
                    return;
                }
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewStart((ViewGroup) getRootView());
                }
                // This is set after the component call and outside its guard, so the playback
                // state stays current even when the component is missing or the activity is
                // finishing.
                mIsPlaying = true;
            }

            @Override
            public void onVideoPlayStart(int position, DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(getClass(), "2", this, position, detailInfo)) {
                    return;
                }
                super.onVideoPlayStart(position, detailInfo);
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewStart((ViewGroup) getRootView());
                }
                mIsPlaying = true;
            }

            @Override
            public void onVideoPlayPaused(int position, DetailInfo detailInfo) {
                if (PatchProxy.applyVoidIntObject(getClass(), "3", this, position, detailInfo)) {
                    return;
                }
                super.onVideoPlayPaused(position, detailInfo);
                if (mWelfareComponent != null && !getActivity().isFinishing()) {
                    mWelfareComponent.notifyManualViewStop();
                }
                mIsPlaying = false;
            }
        };
    }

    @Override
    public void onBind() {
        if (PatchProxy.applyVoid(this, CashCoinTaskPresenter.class, "2")) {
            return;
        }
        super.onBind();
        // The component may be absent. In that case no task listener is registered, but the
        // HomeListenerManager listeners are still added and each of their callbacks skips the
        // welfare calls.
        mWelfareComponent = ComponentsManager.get(WelfareComponent.class);
        if (mWelfareComponent != null) {
            mWelfareComponent.registerManualTaskListener(mManualTaskListener);
        }

        // HomeListenerManager is reached through getInstance(), so these listeners stay registered
        // there until onUnbind removes them.
        HomeListenerManager.getInstance().addPageListener(mPageListenerAdapter);
        HomeListenerManager.getInstance().addVideoListener(mVideoListener);
        HomeListenerManager.getInstance().addPageVisibleListener(mDetailPageVisibleListener);
    }

    @Override
    public void onUnbind() {
        if (PatchProxy.applyVoid(this, CashCoinTaskPresenter.class, "3")) {
            return;
        }
        super.onUnbind();
        if (mWelfareComponent != null) {
            // Hides the view before unregistering. Unlike the callbacks, this runs without the
            // isFinishing check.
            mWelfareComponent.notifyManualViewHide((ViewGroup) getRootView());
            mWelfareComponent.unRegisterManualTaskListener(mManualTaskListener);
        }
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
        HomeListenerManager.getInstance().removePageListener(mPageListenerAdapter);
        HomeListenerManager.getInstance().removePageVisibleListener(mDetailPageVisibleListener);
    }
}
