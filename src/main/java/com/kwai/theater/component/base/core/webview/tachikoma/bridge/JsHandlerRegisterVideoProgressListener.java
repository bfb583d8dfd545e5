package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import com.kwai.theater.component.base.core.webview.tachikoma.data.VideoProgress;
import com.kwai.theater.component.base.core.webview.zalnedex.bridge.VideoProgressListenerHandler;

/**
 * The video-progress listener that a TK card registers ("registerVideoProgressListener"), under
 * the name that {@code TKLoadInterface} hands its pages: the bridge's
 * {@link VideoProgressListenerHandler}.
 */
public class JsHandlerRegisterVideoProgressListener extends VideoProgressListenerHandler {

    /** The card's video position (started, paused, resumed, ended) to the card. */
    public void setData(VideoProgress progress) {
        if (enabled) {
            dispatch(progress);
        }
    }
}
