package com.kwad.sdk.components;

import com.kwai.theater.component.base.core.webview.tachikoma.TKLoadController;

/**
 * The native side that opened a TK page and hears it (KSTKCallerContext.mNativeIntent): it takes
 * the page's card calls, the messages for its TK bridge, and hears when the page is dismissed. A
 * page opened by a link or a tap (TKUtils.openTKPage) has none.
 */
public interface CardReadScheduler {
    void registerJSCallHandler(TKLoadController tkLoadController);

    void callTKBridge(String msg);

    void callbackDismiss();
}
