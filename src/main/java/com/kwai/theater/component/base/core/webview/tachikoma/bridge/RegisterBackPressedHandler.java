package com.kwai.theater.component.base.core.webview.tachikoma.bridge;

import com.kwai.theater.component.base.core.webview.zalnedex.bridge.BackPressedListenerHandler;

/**
 * The back-press listener that a TK card registers ("registerBackPressedListener"), under the name
 * the reward card's page uses: the bridge's {@link BackPressedListenerHandler}.
 */
public class RegisterBackPressedHandler extends BackPressedListenerHandler {
    public void sendBackPressed() {
        triggerBackPressed();
    }
}
