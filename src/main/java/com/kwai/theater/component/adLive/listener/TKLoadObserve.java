package com.kwai.theater.component.adLive.listener;

import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;

/**
 * The live page's record of its TK card load (stood nowhere; written from its callers): the live ad
 * and live play fragments put one in their caller context, and the card presenter tells it whether
 * the card rendered or why it failed.
 */
public class TKLoadObserve {
    private boolean mLoaded;
    private TKRenderFailReason mFailReason;

    public void notifyTKLoadSuccess() {
        mLoaded = true;
        mFailReason = null;
    }

    public void notifyTKLoadFailed(TKRenderFailReason reason) {
        mLoaded = false;
        mFailReason = reason;
    }
}
