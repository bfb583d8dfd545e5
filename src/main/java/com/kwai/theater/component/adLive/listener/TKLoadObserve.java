package com.kwai.theater.component.adLive.listener;

import com.kwai.theater.component.base.core.webview.tachikoma.TKRenderFailReason;

/**
 * The live page's point where its TK card load is told (stood nowhere; written from its callers):
 * the live ad and live play fragments put one in their caller context, and the card presenter
 * tells it whether the card rendered or why it failed. Nothing reads the outcome yet, so it keeps
 * none.
 */
public class TKLoadObserve {

    public void notifyTKLoadSuccess() {
    }

    public void notifyTKLoadFailed(TKRenderFailReason reason) {
    }
}
