package com.kwai.theater.component.reward.bridge;

/**
 * The reward card's "closeVideo": the card asks the page to close; {@link #callBack} hears whether
 * the video counts as closed (the reward page overrides it to finish itself). The call is read as
 * {@link CloseVideoHandler} reads it, on the UI thread.
 */
public class JsHandlerCloseVideo extends CloseVideoHandler {

    public void callBack(boolean closed) {
    }

    @Override
    public void onCloseVideo(boolean closed) {
        callBack(closed);
    }
}
