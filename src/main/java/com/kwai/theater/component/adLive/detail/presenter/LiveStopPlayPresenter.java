package com.kwai.theater.component.adLive.detail.presenter;

import com.kwai.theater.component.adLive.end.LiveAudienceEndReason;
import com.kwai.theater.component.adLive.end.LiveStopListener;
import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;

/**
 * Stops the room's player when the live ends (LivePlayFragment adds it): it listens to the page's
 * end manager, which the exception service tells of the room's end or ban after giving the
 * player its release reason.
 */
public class LiveStopPlayPresenter extends LiveDetailBasePresenter {
    private final LiveStopListener mLiveStopListener = new LiveStopListener() {
        @Override
        public void onLiveStop(LiveAudienceEndReason reason) {
            mCallerContext.mPlayerController.stopPlay();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mLiveAudienceEndManager.addLiveStopListener(mLiveStopListener);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mLiveAudienceEndManager.removeLiveStopListener(mLiveStopListener);
    }
}
