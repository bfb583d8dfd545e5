package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.MuteStateListenerHandler;

/**
 * The mute-state listener that a TK card registers ("registerMuteStateListener"), under the name
 * that {@code TKLoadInterface} hands its pages: the bridge's {@link MuteStateListenerHandler}.
 */
public class JsHandlerRegisterVideoMuteStateHandler extends MuteStateListenerHandler {
}
