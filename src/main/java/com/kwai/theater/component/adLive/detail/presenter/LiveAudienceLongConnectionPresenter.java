package com.kwai.theater.component.adLive.detail.presenter;

import androidx.annotation.NonNull;

import com.kwai.theater.component.adLive.config.PlayConfigListener;
import com.kwai.theater.component.adLive.config.net.LiveStartPlayConfig;
import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;

/**
 * The audience's long connection to the room (LivePlayFragment adds it): the room, made ready by
 * the fragment, connects once the start-play config has handed it the room's data, and leaves when
 * the page is unbound.
 */
public class LiveAudienceLongConnectionPresenter extends LiveDetailBasePresenter {
    private final PlayConfigListener mPlayConfigListener = new PlayConfigListener() {
        @Override
        public void onPlayConfigReady(@NonNull LiveStartPlayConfig result) {
            mCallerContext.mLiveLongConnection.resume();
        }

        @Override
        public void onPlayConfigError(@NonNull LiveStartPlayConfig result) {
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mPlayConfigService.addListener(mPlayConfigListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mPlayConfigService.removeListener(mPlayConfigListener);
        mCallerContext.mLiveLongConnection.disconnect();
    }
}
