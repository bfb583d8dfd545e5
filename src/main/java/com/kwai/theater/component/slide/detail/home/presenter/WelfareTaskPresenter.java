/*
 * Sends home-feed playback and visibility events to the welfare component, so its task view
 * starts, pauses, shows and hides along with the video. onBind caches the caller's slide scene and
 * looks up the component. It then registers page, video, page-visibility, home-tab, recommend-tab
 * and EventBus listeners, and onUnbind removes all six. Each detail callback first drops events
 * whose slide scene differs from the cached one. Two flags coordinate tab switches with page
 * visibility, and image ad events from EventBus are replayed through the same video listener.
 */
package com.kwai.theater.component.slide.detail.home.presenter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.kwai.theater.component.api.detail.HomeListenerManager;
import com.kwai.theater.component.api.detail.listener.DetailPageListenerAdapter;
import com.kwai.theater.component.api.detail.listener.DetailPageVisibleListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListener;
import com.kwai.theater.component.api.detail.listener.DetailVideoListenerAdapter;
import com.kwai.theater.component.api.task.WelfareComponent;
import com.kwai.theater.component.base.home.HomeTabChangeNotifier;
import com.kwai.theater.component.base.home.RecTabChangeNotifier;
import com.kwai.theater.component.model.response.model.DetailInfo;
import com.kwai.theater.component.slide.detail.event.ImageAdPlayEvent;
import com.kwai.theater.component.slide.detail.home.mvp.HomeBasePresenter;
import com.kwai.theater.core.log.Logger;
import com.kwai.theater.framework.core.components.ComponentsManager;
import com.kwai.theater.utility.StringUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 福利任务视图相关presenter
 */
public class WelfareTaskPresenter extends HomeBasePresenter {

    /**
     * Looked up in onBind and may be null; every use below checks it first, so a missing component
     * silently turns the welfare calls into no-ops.
     */
    private WelfareComponent mWelfareComponent;

    /**
     * Built in the constructor and compares against mSlideScene, which is only set in onBind, so
     * its callbacks are only meaningful after binding.
     */
    private DetailPageVisibleListener mDetailPageVisibleListener;
    // 是否是通过点击首页tab的方式进入的，默认是false
    private boolean isClickHomeTab = false;
    // 页面可见状态是否发生过变化
    private boolean mVisibleHasChange = false;

    /**
     * Only the sub-tab switch matters here and scroll progress is ignored; selecting
     * REC_SLIDE_TUBE takes the same show path as returning to the home tab.
     */
    private RecTabChangeNotifier.Listener mRecHotTabListener = new RecTabChangeNotifier.Listener() {
        @Override
        public void onRecTabScrolled(int position, float v) {
        }

        @Override
        public void onRecTabChange(int position, String tabName) {
            if ("REC_SLIDE_TUBE".equals(tabName)) {
                handleHomeTabSelected();
            }
        }
    };

    /**
     * Scene of this presenter's caller, copied in onBind; listeners compare each DetailInfo's
     * scene with it so events from other feeds on the shared HomeListenerManager are ignored.
     */
    private String mSlideScene;

    public WelfareTaskPresenter() {
        mDetailPageVisibleListener = new DetailPageVisibleListener() {
            @Override
            public void onPageVisible(int position, DetailInfo detailInfo, Activity activity) {
                if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                    return;
                }
                // A visible callback arriving right after handleHomeTabSelected is consumed here,
                // because that method already showed the view and reported the element; the flag
                // is cleared so later callbacks show normally.
                if (isClickHomeTab) {
                    isClickHomeTab = false;
                    return;
                }
                if (mWelfareComponent == null) {
                    return;
                }
                // Reports the element show only on the first visible callback after an invisible
                // one; for example visible, visible, invisible, visible reports twice, while the
                // view show below runs all three times.
                if (!mVisibleHasChange) {
                    mVisibleHasChange = true;
                    mWelfareComponent.notifyWelfareReportElementShow();
                }
                // The root view is cast to ViewGroup, so a root that is not a ViewGroup would
                // throw ClassCastException here.
                mWelfareComponent.notifyWelfareViewShow((ViewGroup) getRootView(), activity);
            }

            @Override
            public void onPageInvisible(int position, DetailInfo detailInfo, Activity activity) {
                if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                    return;
                }
                // Clearing the flag re-arms the one-time element report for the next visible
                // callback in this scene.
                mVisibleHasChange = false;
                if (mWelfareComponent != null) {
                    mWelfareComponent.notifyWelfareViewHide();
                }
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        // Set before any listener is registered below, since every listener compares against this
        // scene.
        this.mSlideScene = mCallerContext.mSlideScene.mSlideScene;
        mWelfareComponent = ComponentsManager.get(WelfareComponent.class);
        HomeListenerManager.getInstance().addPageListener(mPageListenerAdapter);
        HomeListenerManager.getInstance().addVideoListener(mVideoListener);
        HomeTabChangeNotifier.getInstance().register(mHomeTabListener);
        HomeListenerManager.getInstance().addPageVisibleListener(mDetailPageVisibleListener);
        // Registers the onEvent subscriber; onUnbind unregisters it, otherwise the default
        // EventBus would keep delivering to an unbound presenter.
        EventBus.getDefault().register(this);
        RecTabChangeNotifier.getInstance().register(mRecHotTabListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        HomeListenerManager.getInstance().removeVideoListener(mVideoListener);
        HomeListenerManager.getInstance().removePageListener(mPageListenerAdapter);
        HomeTabChangeNotifier.getInstance().unregister(mHomeTabListener);
        HomeListenerManager.getInstance().removePageVisibleListener(mDetailPageVisibleListener);
        RecTabChangeNotifier.getInstance().unregister(mRecHotTabListener);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Entering a page pauses the welfare view; a later play start or resume for the same scene
     * starts it again.
     */
    private DetailPageListenerAdapter mPageListenerAdapter = new DetailPageListenerAdapter() {
        public void onPageEnter(int position, DetailInfo detailInfo) {
            super.onPageEnter(position, detailInfo);
            if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                return;
            }
            if (mWelfareComponent != null) {
                mWelfareComponent.notifyWelfareViewPause();
            }
        }
    };

    /**
     * Maps player states onto the component: start and resume call notifyWelfareViewStart with the
     * DetailInfo, completion and pause call notifyWelfareViewPause, and an error calls
     * notifyWelfareViewRestart.
     */
    private DetailVideoListener mVideoListener = new DetailVideoListenerAdapter() {
        public void onVideoPlayCompleted(int pos, DetailInfo detailInfo) {
            if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                return;
            }
            if (mWelfareComponent != null) {
                mWelfareComponent.notifyWelfareViewPause();
            }
        }

        public void onVideoPlayPaused(int pos, DetailInfo detailInfo) {
            super.onVideoPlayPaused(pos, detailInfo);
            if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                return;
            }
            if (mWelfareComponent != null) {
                mWelfareComponent.notifyWelfareViewPause();
            }
        }

        public void onVideoPlayResume(int pos, DetailInfo detailInfo) {
            if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                return;
            }
            Logger.d("WelfareTaskPresenter", "onVideoPlayResume " + detailInfo.mSlideLocalScene.mSlideScene);
            if (mWelfareComponent != null) {
                mWelfareComponent.notifyWelfareViewStart(detailInfo);
            }
        }

        public void onVideoPlayStart(int pos, DetailInfo detailInfo) {
            super.onVideoPlayStart(pos, detailInfo);
            if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                return;
            }
            Logger.d("WelfareTaskPresenter", "onVideoPlayStart " + detailInfo.mSlideLocalScene.mSlideScene);
            if (mWelfareComponent != null) {
                mWelfareComponent.notifyWelfareViewStart(detailInfo);
            }
        }

        public void onVideoPlayError(int pos, DetailInfo detailInfo, int what, int extra) {
            super.onVideoPlayError(pos, detailInfo, what, extra);
            if (!StringUtil.isEquals(detailInfo.mSlideLocalScene.mSlideScene, mSlideScene)) {
                return;
            }
            if (mWelfareComponent != null) {
                mWelfareComponent.notifyWelfareViewRestart();
            }
        }
    };

    public HomeTabChangeNotifier.Listener mHomeTabListener = (position, newTabName) -> {
        if (mWelfareComponent == null) {
            return;
        }
        // The view comes back only when the new home tab is HOME_TAB_REC and the recommend sub-tab
        // is REC_SLIDE_TUBE; switching to any other home tab pauses playback and both pauses and
        // hides the view.
        if ("HOME_TAB_REC".equals(newTabName) && "REC_SLIDE_TUBE".equals(RecTabChangeNotifier.getInstance().getCurrentSelectTabName())) {
            handleHomeTabSelected();
        } else {
            mCallerContext.mHomeDetailPlayController.pause();
            mWelfareComponent.notifyWelfareViewPause();
            mWelfareComponent.notifyWelfareViewHide();
        }
    };

    /**
     * Sets isClickHomeTab so the next matching onPageVisible returns early, and sets
     * mVisibleHasChange so that path would not report again; playback resumes even when the
     * component is missing.
     */
    private void handleHomeTabSelected() {
        isClickHomeTab = true;
        mVisibleHasChange = true;
        mCallerContext.mHomeDetailPlayController.resume();
        if (mWelfareComponent != null) {
            mWelfareComponent.notifyWelfareViewShow((ViewGroup) getRootView(), getActivity());
            mWelfareComponent.notifyWelfareReportElementShow();
        }
    }

    /**
     * The status strings start, end, pause and resume become the matching video callbacks with
     * position -1, and any other status is ignored; the scene filter still applies because those
     * callbacks check the event's DetailInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull ImageAdPlayEvent event) {
        String status = event.getPlayStatus();
        switch (status) {
            case "start":
                mVideoListener.onVideoPlayStart(-1, event.getDetailInfo());
                break;
            case "end":
                mVideoListener.onVideoPlayCompleted(-1, event.getDetailInfo());
                break;
            case "pause":
                mVideoListener.onVideoPlayPaused(-1, event.getDetailInfo());
                break;
            case "resume":
                mVideoListener.onVideoPlayResume(-1, event.getDetailInfo());
                break;
            default:
        }
    }
}
