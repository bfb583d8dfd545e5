package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.VideoProgressListenerHandler;

/**
 * The video-progress listener that a TK card registers ("registerVideoProgressListener"), under
 * the name that {@code TKLoadInterface} hands its pages: the bridge's
 * {@link VideoProgressListenerHandler}.
 */
public class JsHandlerRegisterVideoProgressListener extends VideoProgressListenerHandler {
}
