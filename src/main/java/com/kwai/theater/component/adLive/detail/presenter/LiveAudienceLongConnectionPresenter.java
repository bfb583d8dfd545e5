package com.kwai.theater.component.adLive.detail.presenter;

import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;

/**
 * The audience's long connection to the room (LivePlayFragment adds it): the page's room, made
 * ready by the fragment, connects while the page is bound and leaves when it is unbound.
 */
public class LiveAudienceLongConnectionPresenter extends LiveDetailBasePresenter {
    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mLiveLongConnection.resume();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mLiveLongConnection.disconnect();
    }
}
