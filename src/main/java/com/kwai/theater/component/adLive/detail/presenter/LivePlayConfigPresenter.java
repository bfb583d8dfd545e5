package com.kwai.theater.component.adLive.detail.presenter;

import com.kwai.theater.component.adLive.presenter.LiveDetailBasePresenter;

/**
 * One of the live page's presenters (LivePlayFragment adds it): it starts the room's start-play
 * config fetch once the page binds (the service hands the config to the page's context) and stops
 * it when the page unbinds.
 */
public class LivePlayConfigPresenter extends LiveDetailBasePresenter {

    @Override
    public void onBind() {
        super.onBind();
        mCallerContext.mPlayConfigService.setPresenter(mCallerContext);
        mCallerContext.mPlayConfigService.start();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        mCallerContext.mPlayConfigService.stop();
    }
}
