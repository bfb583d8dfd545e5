/*
 * Shows a toast once when playback starts for the tube recorded as last watched. The play-state
 * listener is registered in onBind and removed in onUnbind. On a match it removes itself, clears
 * the stored tube id so later items do not repeat the toast, and posts a LastWatchEvent.
 */
package com.kwai.theater.component.slide.detail.detail.photo.presenter;

import com.kwai.theater.component.base.core.video.VideoPlayStateListenerAdapter;
import com.kwai.theater.component.base.history.LastWatchTubeManager;
import com.kwai.theater.component.model.response.helper.DetailInfoHelper;
import com.kwai.theater.component.slide.detail.detail.DetailBasePresenter;
import com.kwai.theater.component.slide.detail.event.LastWatchEvent;
import com.kwai.theater.framework.core.model.TubeInfo;
import com.kwai.theater.framework.core.utils.toast.AppToastUtil;

import org.greenrobot.eventbus.EventBus;

public class PhotoLastWatchToastPresenter extends DetailBasePresenter {

    /**
     * Public so the same instance can be registered and unregistered across bind cycles.
     */
    public VideoPlayStateListenerAdapter mVideoPlayStateListenerAdapter;

    public PhotoLastWatchToastPresenter() {
        mVideoPlayStateListenerAdapter = new VideoPlayStateListenerAdapter() {
            @Override
            public void onMediaPlayStart() {
            super.onMediaPlayStart();
                TubeInfo tubeInfo = DetailInfoHelper.getTubeInfo(PhotoLastWatchToastPresenter.this.mCallerContext.mAdTemplate);
                // Comparing against the stored id means only the tube recorded in
                // LastWatchTubeManager triggers the toast.
                if (tubeInfo.tubeId.equals(LastWatchTubeManager.getLastWatchTubeId())) {
                    // Tells the user which tube and episode they last watched and that playback
                    // continues.
                    AppToastUtil.showToast("上次看到《" + tubeInfo.name + "》的第" + LastWatchTubeManager.getWatchEpisodeNum() + "集，已为你继续播放");
                    // Removes itself inside the callback so later play starts on this item skip
                    // the check.
                    PhotoLastWatchToastPresenter.this.mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(this);
                    // Clearing the id keeps other presenters for the same tube from showing the
                    // toast again.
                    LastWatchTubeManager.setLastWatchTubeId("");
                    EventBus.getDefault().post(new LastWatchEvent());
                }
            }
        };
    }

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mDetailPlayModule.registerVideoPlayStateListener(mVideoPlayStateListenerAdapter);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes the listener registered in onBind; it may already be gone if the toast was
        // shown.
        mCallerContext.mDetailPlayModule.unRegisterVideoPlayStateListener(mVideoPlayStateListenerAdapter);
    }
}
