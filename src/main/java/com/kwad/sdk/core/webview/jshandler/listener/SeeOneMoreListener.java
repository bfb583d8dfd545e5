package com.kwad.sdk.core.webview.jshandler.listener;

/**
 * Told by {@code WebCardSeeOneMoreHandler} when the reward card's viewer turns "see one more"
 * (watch another ad for more episodes) on or off.
 */
public interface SeeOneMoreListener {
    void onSeeOneMore(boolean enableSeeOneMore);
}
